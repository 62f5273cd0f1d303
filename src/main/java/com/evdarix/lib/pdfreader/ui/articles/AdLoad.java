/*
 * Contract for views that preload, load and unload ads through a callback.
 */
package com.evdarix.lib.pdfreader.ui.articles;

public interface AdLoad {
    void loadAd();
    void unloadAd();

    interface AdLoadCallback{
        void onPreLoaded();
    }
    void preLoadAd(final AdLoadCallback callback);
}
