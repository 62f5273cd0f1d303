/*
 * Base activity for screens that can cast video. It takes the MediaPlayerService instance in
 * onCreate and forwards playback, seek, volume, session and notification calls to it. Each call
 * does nothing, or returns false or -1, when no instance was available. On post-create and on
 * every resume it hands itself and the layout's media route button, if any, to the service. When
 * the layout has no such button, the options menu adds a cast item instead. On pause it shows or
 * hides the player notification depending on whether the media has ended. Subclasses must
 * implement the abstract hooks.
 */
package com.ldf.elle.master;

import android.os.Bundle;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.app.bj;
import android.view.Menu;

public abstract class MasterCastActionBarActivity extends MasterFragmentActivity {

    private static final String TAG = "---ChromeCast---";
    /**
     * Read once in onCreate and never refetched, so if no instance existed at that point, every
     * delegate below stays a no-op for the life of this activity.
     */
    private MediaPlayerService service;
    /**
     * Set on post-create and resume from whether the layout holds the route button; when it is
     * true, onCreateOptionsMenu adds no second cast button.
     */
    private boolean isButtonInLayout = false;

    protected abstract void onCastReady(boolean castOK);

    protected abstract void onChromeCastDetected(MediaRouteButton button);

    protected abstract void updateStatutPlay(boolean play);

    protected abstract void updateVolume(double volume);

    protected abstract void showPlayerPlayPause(boolean display);

    protected abstract void resetDefautControl();

    protected abstract void requestFinish();

    protected abstract void cancelSmartVideo();

    protected abstract void startSmartVideo();

    protected abstract int getStreamType();

    protected abstract String getTitleVideo();

    protected abstract String getUrlVideo();

    protected abstract long getCurrentPosition();

    public void launchMedia() {
        if (service != null) {
            service.launchMedia();
        }
    }

    public void setCastEnabled(boolean enabled) {
        if (service != null) {
            service.setCastEnabled(enabled);
        }
    }

    protected void setAutoReconnect(boolean autoReconnect) {
        if (service != null) {
            service.setAutoReconnect(autoReconnect);
        }
    }

    protected void endSession() {
        if (service != null) {
            service.endSession();
        }
    }

    public void pauseCastVideo() {
        if (service != null) {
            service.pauseCastVideo();
        }
    }

    public void playCastVideo() {
        if (service != null) {
            service.playCastVideo();
        }
    }

    public boolean isCastConnected() {
        return service == null ? false : service.isCastConnected();
    }

    public boolean isCastPlaying() {
        return service == null ? false : service.isCastPlaying();
    }

    public long getCurrentCastPosition() {
        // Returns -1 when there is no service, and the same for getCastDuration below.
        return service == null ? -1 : service.getCurrentCastPosition();
    }

    public long getCastDuration() {
        return service == null ? -1 : service.getCastDuration();
    }

    public void seekToCastVideo(long time) {
        if (service != null) {
            service.seekToCastVideo(time);
        }
    }

    public void setVolumeCast(double volume) {
        if (service != null) {
            service.setVolumeCast(volume);
        }
    }

    protected void initNotification(String title, String desc, boolean play) {
        if (service != null) {
            service.initNotification(title, desc, play);
        }
    }

    public boolean isCastingInitialized() {
        return service == null ? false : service.isCastingInitialized();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = MediaPlayerService.getInstance();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // The cast item is added only when a service exists, casting is enabled and the layout has
        // no button of its own.
        if (service != null && !isButtonInLayout) {
            if (service.isCastEnabled()) {
                // cast menu, then bind the route selector to the media route item's action provider
                getMenuInflater().inflate(2131689472, menu);
                ((bj) menu.findItem(2131624446).getActionProvider()).a(service.getMediaRouteSelector());
            }
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Media that has not ended keeps a notification while the activity is paused; ended media
        // removes it.
        if (service != null) {
            if (service.isMediaEnded()) {
                service.hideNotification();

            } else {
                service.showNotification();
            }
        }
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // findViewById returns null when the layout has no route button, and the service then
        // receives null.
        if (service != null) {
            // 2131624418: media route button of the layout, if any
            service.setCallBackActivity(this, (MediaRouteButton) (findViewById(2131624418)));
            isButtonInLayout = (((MediaRouteButton) findViewById(2131624418)) != null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (service != null) {
            // Registration is repeated on every resume because another activity extending this
            // class may have registered itself in between. The notification shown by onPause is
            // hidden again here.
            service.setCallBackActivity(this, (MediaRouteButton) (findViewById(2131624418)));
            isButtonInLayout = (((MediaRouteButton) findViewById(2131624418)) != null);
            service.hideNotification();
        }
    }
}
