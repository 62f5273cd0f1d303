// Stand-in for the Didomi consent SDK (io.didomi.sdk.events): listener subclass apps extend.
package io.didomi.sdk.events;

public class InitializationEventListener extends EventListener {
    public InitializationEventListener() {}
}
