/*
 * Adapts a Motionlead handler to MoPub's custom-event banner contract: errors, clicks and loads go
 * to the banner listener, while show and dismiss callbacks do nothing. Loading builds the handler
 * over the context and calls g(), then passes the publisher id, placement id and the device
 * advertising id to a(). The advertising id is looked up on a background task and cached in adId.
 * When that lookup finishes, the task makes the a() call itself, skipping it if onInvalidate has
 * nulled the handler in the meantime.
 */
package com.mopub.nativeads;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.identifier.AdvertisingIdClient.Info;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.mopub.ConfigIds;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.CustomEventBanner.CustomEventBannerListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.motionlead.a.c_2;
import com.motionlead.b.a_2;

import java.io.IOException;
import java.util.Map;

public class MotionleadNativeBanner extends CustomEventBanner {

    final String publisherid = ConfigIds.ID_ML_BANNER_PUBLISHER;
    final String placementid = ConfigIds.ID_ML_BANNER_PLACEMENT;
    /**
     * Kept so the background task can reach the application context.
     */
    Context mContext;
    /**
     * Cached advertising id; it stays null until a lookup returns a non-empty id, so later loads
     * skip the lookup.
     */
    String adId;
    
    a_2 motionleadHandler;
    
    
    /**
     * Runs the advertising id lookup off the main thread, which the Play services client requires,
     * and delivers the result on the main thread.
     */
    class GetGAIDTask extends AsyncTask<String, Integer, String> {
        final MotionleadNativeBanner banner;
        
        GetGAIDTask( MotionleadNativeBanner b) {
            super();
            banner = b;
        }
        
        @Override
        protected String doInBackground(final String... params) {
          Info adInfo = null;
          try {
           
            adInfo =
                AdvertisingIdClient.
                getAdvertisingIdInfo(banner.mContext.getApplicationContext());
            //if tracking disabled, we consider no adid
            if(adInfo.isLimitAdTrackingEnabled()) {
                // With limited ad tracking the id is reported as empty, so adId stays null and the
                // next load looks it up again.
                return "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {

            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {

            e.printStackTrace();
        }
        
        // If any of the caught exceptions was thrown, adInfo is still null here and the result is
        // "".
        return adInfo == null ? "" : adInfo.getId();
        }

        @Override
        protected void onPostExecute(final String result) {
            // An empty result is still passed to a() below; it is only kept out of the cache.
            if(result != null && !result.equals("") ) {
                banner.adId = result;
            }
            //if the banner has not been invalidated meanwhile
            if(banner.motionleadHandler != null )
                banner.motionleadHandler.a(publisherid, placementid,
                    result);
        }
    }
    
   
    /**
     * Calls the Play services client directly on the caller's thread and returns null rather than
     * "" when no info is obtained.
     */
    public String getUserId(Context mContext) {
        Info adInfo = null;
        try {
         
          adInfo =
              AdvertisingIdClient.
              getAdvertisingIdInfo(mContext);
      } catch (IOException e) {
      } catch (GooglePlayServicesNotAvailableException e) {
      } catch (GooglePlayServicesRepairableException e) {
          e.printStackTrace();
      }
      
      return adInfo == null ? null : adInfo.getId();
    }

    @Override
    protected void loadBanner(Context context,
            final CustomEventBannerListener customEventBannerListener, Map<String, Object> serverExtras,
            Map<String, String> localExtras) {
            mContext = context;
            // The context must be an Activity, otherwise the cast throws ClassCastException.
            motionleadHandler = new a_2((Activity) context, new c_2() {
                @Override
                public void onError(String error) {
                    Log.e("ML", error);
                    customEventBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
                }

                @Override
                public void onShow() {
       
                }

                @Override
                public void onMLDismiss() {
      
                }

                public void onMLClick() {
                    customEventBannerListener.onBannerClicked();
                }

                @Override
                public void onMotionleadLoaded() {
                    customEventBannerListener.onBannerLoaded(null);
                    motionleadHandler.e();
                }
            });
            motionleadHandler.g();
            // The first load has no cached id, so it starts the task and a() is deferred to
            // onPostExecute; once adId is cached, loads call a() right away.
            if(adId == null) {
                new GetGAIDTask(this).execute();
            } else {
                
            motionleadHandler.a(publisherid, placementid,
                adId);
            }

    }

    protected void showInterstitial() {

    }

    @Override
    protected void onInvalidate() {
        // Setting the field to null is what the task's completion checks before calling a().
        motionleadHandler.f();
        motionleadHandler = null;
        
    }
}
