/*
 * Attaches the app's handlers to a Tag Manager container. TagHelper.init calls
 * registerCallbacksForContainer and sets this class as the holder's listener. After that, each
 * container that becomes available gets the same ten function-call tags bound to new
 * TagHelper$CustomTagCallback handlers, and TagHelper.setAdsTag reloads the ad settings from it.
 */
package com.ldf.elle.utils;

import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;

class TagHelper$ContainerLoadedCallback implements ContainerHolder.ContainerAvailableListener {
    @Override
    public void onContainerAvailable(ContainerHolder containerHolder, String containerVersion) {
        // Re-register the tag callbacks and reapply the ad tags for the new container.
        Container container = containerHolder.getContainer();
        // Handlers are registered before setAdsTag, the same order TagHelper.init uses for the
        // first container.
        registerCallbacksForContainer(container);
        TagHelper.setAdsTag(container);
    }


    /**
     * Each tag name gets its own new callback instance. All instances behave the same, because
     * TagHelper$CustomTagCallback keeps no state and dispatches on the tag name passed to execute.
     * A tag name not listed here is never passed to that callback through this registration.
     */
    public static void registerCallbacksForContainer(Container container) {
        container.registerFunctionCallTagCallback("capptainActivity",new TagHelper$CustomTagCallback());
        container.registerFunctionCallTagCallback("sendAppInfo",new TagHelper$CustomTagCallback());
        container.registerFunctionCallTagCallback("capptainEvent",new TagHelper$CustomTagCallback());
        container.registerFunctionCallTagCallback("ATSendPage",new TagHelper$CustomTagCallback());
        container.registerFunctionCallTagCallback("ATEvent",new TagHelper$CustomTagCallback());
        container.registerFunctionCallTagCallback("video",new TagHelper$CustomTagCallback());
        container.registerFunctionCallTagCallback("localyticsTagScreen",new TagHelper$CustomTagCallback());
        container.registerFunctionCallTagCallback("localyticsUserInfo",new TagHelper$CustomTagCallback());
        container.registerFunctionCallTagCallback("localyticsEvent",new TagHelper$CustomTagCallback());
        container.registerFunctionCallTagCallback("localyticsAppInfo",new TagHelper$CustomTagCallback());
    }


}
