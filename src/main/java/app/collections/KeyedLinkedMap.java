/*
 * Adds a key-to-node HashMap index to the linked map, so findEntry and the removeEntry inherited
 * through super look nodes up by hash instead of scanning.
 */
package app.collections;

import java.util.HashMap;

public final class KeyedLinkedMap extends LinkedMap {

    public final HashMap index = new HashMap();

    public final Node findEntry(Object key) {
        return (Node) this.index.get(key);
    }

    public final Object removeEntry(Object key) {
        Object value = super.removeEntry(key);
        this.index.remove(key);
        return value;
    }
}
