/*
 * Base activity that notices when the app's task has been left for another package and, on the
 * next resume, loads a full-screen interstitial ad and shows it as soon as it arrives. onPause
 * sets the public isInBackground flag only when the top task belongs to another package. onResume
 * clears the flag and builds the ad request, adding the last network location when one can be
 * read. Subclasses that read the flag must do so before calling super.onResume, because this class
 * clears it there.
 */
package com.ldf.elle.appli;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ldf.conf.DfpManager;
import com.ldf.elle.view.R;
import com.xiti.android.XitiTag;

import java.util.List;

public class MasterActivity extends FragmentActivity{
	
	public boolean isInBackground = false;
	
    @Override
    protected void onPause() {
	    // Moving between this app's own activities keeps the top task in this package, so the flag
	    // stays false and no interstitial follows.
	    if (isApplicationBroughtToBackground(this)) {
	    	isInBackground = true;
	    }
		super.onPause();
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		
		// The flag is cleared before loading, so one return from the background yields at most one
		// interstitial.
		if (isInBackground) {
			isInBackground = false;
			Activity parent = this;
			while(parent.isChild()) {
				parent = parent.getParent();
			}
			prepareInterstitial();
		}
		
	}

	private InterstitialAd interstitial;
    
    private void prepareInterstitial() {
    
		// The ad unit comes from the "Ouverture" entry of DfpManager.listTagMob.
		String tag = DfpManager.listTagMob.get("Ouverture");
		
    	interstitial = new InterstitialAd(this);
    	interstitial.setAdUnitId(tag);
		
		Location location = null;
		 
		// Any failure here, such as a denied permission or a missing service, is logged, and the
		// request is built without a location.
		try {
			location = ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch(Exception e) {
			Log.e(getClass().getName(), "Can't get location for DFP");
		}
		
		AdRequest adRequest;
		AdRequest.Builder builder = new AdRequest.Builder();
		if (location != null) {
			adRequest = builder.setLocation(location).build();
		}else{
			adRequest = builder.build();
		}
    	
    	interstitial.loadAd(adRequest);
    	   
    	interstitial.setAdListener(new AdListener( ){
    	   // The ad is tagged in XitiTag and then shown at once, so it appears whenever loading
    	   // finishes, even some time after the resume.
    	   @Override
    	   public void onAdLoaded( ) {
    	       
    		   XitiTag.init(getApplicationContext(), getString(R.string.XITI_SERVER), getString(R.string.XITI_ID), "12");
    		   XitiTag.tagPage("Interstitiel ouverture");
    		   interstitial.show();
   			
    	       super.onAdLoaded();
    	   }
    	});

    }
    
    /**
     * Asks for at most two running tasks but inspects only the first. It returns true only when
     * that task's top activity belongs to neither com.android.vending nor this app's package. An
     * empty list gives false.
     */
    public boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> tasks = am.getRunningTasks(2);
        if (!tasks.isEmpty()) {
            RunningTaskInfo task2 = tasks.get(0);
            if (!task2.topActivity.getPackageName().equals("com.android.vending") && !task2.topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
    
}
