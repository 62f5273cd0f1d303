package com.ldf.elle.ima;

/** A video player the ad controller drives (the older versions' IMA sample shape). */
public interface VideoPlayer {
    interface PlayerCallback {
        void onPrepare();
        void onPlay();
        void onPause();
        void onResume();
        void onError();
        void onCompleted();
    }

    void play();
    void pause();
    void stopPlayback();
    void seekTo(int positionMs);
    int getCurrentPosition();
    int getDuration();
    void setVideoPath(String url);
    void addPlayerCallback(PlayerCallback callback);
}
