/*
 * Base activity for screens that carry a banner ad, the options menu and back-key handling, built
 * on MasterActivity's background detection. Leaving the app pauses the VotingApplication chrono.
 * Returning restarts it, sends XitiTag data and starts a DataManager download unless one is
 * already running. The banner container pubLayout is looked up in onPostCreate. reloadPub then
 * rebuilds the AdView on each resume, after a configuration change, and when setPubName or
 * setPubNameUrl ask for it. If the content view has no pubLayout, every reload only logs and no
 * banner is shown.
 */
package com.ldf.elle.appli;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.ldf.conf.DfpManager;
import com.ldf.elle.fragment.DialogExitFragment;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.view.R;
import com.ldf.lamosel.c2dm.PushSetupActivity;
import com.ldf.lamosel.voting.VotingApplication;
import com.xiti.android.XitiTag;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MasterApplication extends MasterActivity{
	
	public static final int DIALOG_EXIT_KEY = 0;
	
    /**
     * The current banner; each reloadPub destroys it and replaces it.
     */
    private AdView adView;
    
    public Activity mActivity = null;
	
	private LinearLayout pubLayout;
	
	/**
	 * When both names are set, pubNameUrl wins: it is used directly as the ad unit, while pubName
	 * is a key into the DfpManager maps.
	 */
	private String pubName;
	private String pubNameUrl;
	/**
	 * Read in onAdLoaded, so hiding the banner also holds for ads that arrive later.
	 */
	private boolean isPubVisible = true;
	
	/**
	 * A non-empty value is sent with the ad request as the "kwpub" network extra; the empty
	 * default sends a plain request.
	 */
	public String kwPub = "";
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mActivity = this;
			
	}
		
	@Override
	protected void onPause() {
	    if (isApplicationBroughtToBackground(this)) {
	    	// Matches the restartChrono call in onResume, so the chrono only runs while the app is
	    	// in the foreground.
	    	VotingApplication.getInstance().pauseChrono(getApplicationContext());
	    }
		super.onPause();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.options_menu, menu);
	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	        
	        case R.id.notification:
				Intent i = new Intent();
        		i.setClass(MasterApplication.this, PushSetupActivity.class);
        		startActivity(i);
	            break;
	            
	        // While a download is running the tap is ignored. Otherwise the header progress view
	        // is shown, if this layout has one, and a full download starts.
	        case R.id.refresh:
	        	if (!DataManager.getInstance().isDownloading()) {
	        		if (findViewById(R.id.progressHeader) != null) {
	        			findViewById(R.id.progressHeader).setVisibility(View.VISIBLE);
	        		}
	        		DataManager.getInstance().downloadAll(getApplicationContext(), true);
	        	}
	        	break;
	        
	        default:
	            return super.onOptionsItemSelected(item);
	        }
	    return true;
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
				
		// This runs after the subclass's onCreate has set its content view, so the banner
		// container can be found. On failure both ad fields are reset, so reloadPub only logs.
		try{
			pubLayout = (LinearLayout) findViewById(R.id.pubLayout);
		} catch(Exception e) {
			pubLayout = null;
			adView = null;
		}
		
	}
	
	@Override
	protected void onResume() {
		
		// The flag must be read before super.onResume, which clears it and loads the interstitial.
		if (isInBackground) {
			VotingApplication.getInstance().restartChrono();
			
			XitiTag.init(this, getString(R.string.XITI_SERVER), getString(R.string.XITI_ID), "2");
			XitiTag.sendNow();
			
			if (!DataManager.getInstance().isDownloading()) {
        		if (findViewById(R.id.progressHeader) != null) {
        			findViewById(R.id.progressHeader).setVisibility(View.VISIBLE);
        		}
        		DataManager.getInstance().downloadAll(getApplicationContext(), true);
        	}
		}
			
		// The extra is reset on this activity's own intent, so a later resume of the same instance
		// does not tag the interstitial again.
		if (getIntent().getBooleanExtra("fromIntertitial", false)) {
			XitiTag.init(this, getString(R.string.XITI_SERVER), getString(R.string.XITI_ID), "2");
			XitiTag.tagPage("Publicite::Interstitiel_Ouverture");
			getIntent().putExtra("fromIntertitial", false);
		}
		
		super.onResume();
		
		// Called after super.onResume, so each resume builds a new banner.
		reloadPub();
		
	}
	
	public void reloadPub() {
		
		if (pubLayout == null) {
			Log.e(getClass().getName(), "No pubLayout");
		} else {
		
			// The old banner is destroyed and the container hidden; it stays hidden until the new
			// ad's onAdLoaded.
			if (adView != null) {
				adView.destroy();
				pubLayout.removeAllViews();
				pubLayout.setVisibility(View.GONE);
			}
			
			String tag = "";
			AdSize size = null;
			
			// Example: pubNameUrl "x" gives tag "x" with size BANNER. With only pubName "home",
			// tag and size come from the DfpManager maps, and an unmapped key gives a null tag
			// that is just logged. With neither set, no banner is built.
			if (pubName != null || pubNameUrl != null) {
				if (pubNameUrl != null) {
					tag = pubNameUrl;
					size = AdSize.BANNER;
				} else if (pubName != null){
					tag = DfpManager.listTagMob.get(pubName);
					size = DfpManager.listSizeMob.get(pubName);
				}
				
				if (tag == null) {
					Log.e(getClass().getName(), "No tag Mapping");
				} else {
					
					adView = new AdView(this);
				
					adView.setAdUnitId(tag);
	
					adView.setAdSize(size);
					
	    		    adView.setAdListener(new AdListener() {
	    		      @Override
	    		      public void onAdFailedToLoad(int errorCode) {
	    			      
	    		    	// A failed load empties and hides the container, so no blank space stays
	    		    	// on screen.
	    		    	if (pubLayout != null) {
	    		    		pubLayout.removeAllViews();
	    		    		pubLayout.setVisibility(View.GONE);
	    			      }
	    		        
	    		        super.onAdFailedToLoad(errorCode);
	    		      }
	    		      
	    		      @Override
	    		      public void onAdLoaded() {

	    		    		try {
		    		    	  // The container becomes visible only on a successful load and only
		    		    	  // if setPubVisible has not turned the banner off.
		    		    	  if (pubLayout != null && isPubVisible) {
		    		    		  pubLayout.setVisibility(View.VISIBLE);
		    		    	  }
	    		    		} catch(Exception e) {
	    		    			e.printStackTrace();
	    		    		}
	    		    	  
	    		        super.onAdLoaded();
	    		      }
	    		    });
	    		    						
					AdRequest adRequest = new AdRequest.Builder().build();

					// The request is rebuilt with the keyword bundle in place of the plain one
					// built just above.
					if (!"".equals(kwPub)) {
						Bundle bundle = new Bundle();
						bundle.putString("kwpub", kwPub);
					
						AdMobExtras extras = new AdMobExtras(bundle);
						
						adRequest = new AdRequest.Builder().addNetworkExtras(extras).build();
					}
					
					adView.loadAd(adRequest);
					
					// The view is added while the container is still GONE; onAdLoaded makes it
					// visible.
					pubLayout.addView(adView);
					
				}
			
			}
		
		}

	}
	
	/**
	 * With doPub false the name is only stored and takes effect at the next reloadPub, for example
	 * on the next resume.
	 */
	public void setPubName(String pubName, boolean doPub) {
		this.pubName = pubName;

		if (doPub == true) {
			reloadPub();
		}
		
	}
	
	public void setPubNameUrl(String pubNameUrl, boolean doPub) {
		this.pubNameUrl = pubNameUrl;

		if (doPub == true) {
			reloadPub();
		}
		
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		// At the task root, back opens the exit dialog and the key is consumed. In a deeper
		// activity the activity finishes and the event still goes to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			
			if(this.isTaskRoot()==true){
				DialogFragment newFragment = DialogExitFragment.newInstance();
				newFragment.show(getSupportFragmentManager(), "dialogExit");
				return true;
			}
			else{
				finish();
			}
		
		}
		
		return super.onKeyUp(keyCode, event);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Consuming back on key-down leaves all back handling to onKeyUp.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
		
	}
	
	private static Method overrideMethod;
	
	static {
	    initCompatibility();
	}
	
	/**
	 * Runs once, when the class loads. If the method is not found, overrideMethod stays null and
	 * every transition call does nothing.
	 */
	private static void initCompatibility() { 
	    try {

	    	overrideMethod = Activity.class.getMethod("overridePendingTransition", int.class, int.class);

	    } catch (NoSuchMethodException nsme) {
	        Log.i("overrideMethod", "NoSuchMethodException overridePendingTransition" + nsme.getMessage());
	    }
	}

	/**
	 * Invokes the reflected method on this activity. Invocation errors are logged, not thrown, so
	 * callers never need to handle them.
	 */
	public void overridePendingTransitionThroughReflection(int top_in, int top_out) {
	    try {

	    	if (overrideMethod != null) {
	    		overrideMethod.invoke(MasterApplication.this, top_in, top_out);
	    	}

	    } catch(InvocationTargetException ite) {
	       Log.i("overrideMethod", "InvocationTargetException overridePendingTransition" + ite.getMessage());
	    } catch(IllegalAccessException ie) {
	       Log.i("overrideMethod", "IllegalAccessException overridePendingTransition" + ie.getMessage());
	    }
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The reload is queued on the handler rather than run inline, so it happens after
		// onConfigurationChanged returns.
		refreshPub.sendEmptyMessage(0);
	}
	

	private Handler refreshPub = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			reloadPub();
		}
		
	};

	
	@Override
	protected void onDestroy() {
		
		// A failure destroying the banner is caught, so the final XitiTag send and super.onDestroy
		// still run.
		try {
			if (adView != null) {
				adView.destroy();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		XitiTag.sendNow();
		
		super.onDestroy();
	}

	/**
	 * Applies right away when the container exists and is stored for later onAdLoaded callbacks.
	 */
	public void setPubVisible(boolean isPubVisible) {
		this.isPubVisible = isPubVisible;
		if (pubLayout != null) {
			if (isPubVisible) {
				pubLayout.setVisibility(View.VISIBLE);
			}else{
				pubLayout.setVisibility(View.GONE);
			}
		}
	}


}
