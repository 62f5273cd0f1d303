/*
 * Doubly linked list of key/value nodes, tracked by head, tail and size and walked from head to
 * tail. Every iterator it hands out is registered as a weak key in iterators. removeEntry notifies
 * each one with the node before unlinking it. equals, hashCode and toString all walk through
 * iterator() and treat each element as a Map.Entry.
 */
package app.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class LinkedMap implements Iterable {
    /**
     * Used as a weak set: only the keys matter, and an iterator drops out once nothing else
     * references it. Every key must be a RemovalListener, or the cast in removeEntry fails.
     */
    public final WeakHashMap iterators = new WeakHashMap();

    public Node head;
    public Node tail;
    public int size = 0;

    public Node findEntry(Object key) {

        Node current = this.head;
        // Linear scan using the node key's equals; returns null for an empty list or when no key
        // matches.
        while (current != null && !current.key.equals(key)) {
            current = current.next;
        }
        return current;
    }

    public Object removeEntry(Object key) {
        Node node = findEntry(key);
        if (node == null) {
            return null;
        }
        this.size--;
        // Listeners run before unlinking, so they can still read the node's previous link.
        WeakHashMap listeners = this.iterators;
        if (!listeners.isEmpty()) {
            Iterator it = listeners.keySet().iterator();
            while (it.hasNext()) {
                ((RemovalListener) it.next()).onEntryRemoved(node);
            }
        }
        // Relinks the neighbours, moving head or tail when the node sat at an end; the node's own
        // links are cleared afterwards.
        Node previous = node.previous;
        if (previous != null) {
            previous.next = node.next;
        } else {
            this.head = node.next;
        }
        Node next = node.next;
        if (next != null) {
            next.previous = previous;
        } else {
            this.tail = previous;
        }
        node.next = null;
        node.previous = null;
        return node.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LinkedMap)) {
            return false;
        }
        LinkedMap linkedMap = (LinkedMap) obj;
        // The size check lets maps of different lengths fail without a walk; the loop then
        // compares elements pairwise in order.
        if (this.size != linkedMap.size) {
            return false;
        }
        Iterator it = iterator();
        Iterator it2 = linkedMap.iterator();
        while (it.hasNext() && it2.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object entry2 = it2.next();
            if (entry == null && entry2 != null) {
                return false;
            }
            if (entry != null && !entry.equals(entry2)) {
                return false;
            }
        }
        // True only when both walks end together.
        return (it.hasNext() || it2.hasNext()) ? false : true;
    }

    @Override
    public final int hashCode() {
        Iterator it = iterator();
        int hashCode = 0;
        while (it.hasNext()) {
            // Sum of the entry hashes; an empty list gives 0.
            hashCode += ((Map.Entry) it.next()).hashCode();
        }
        return hashCode;
    }

    @Override
    public final Iterator iterator() {
        LinkedIterator keyIterator = new LinkedIterator(this.head, this.tail, 0);
        // Registration lets removeEntry notify this iterator; every call, including those from
        // equals, hashCode and toString, registers another one.
        this.iterators.put(keyIterator, Boolean.FALSE);
        return keyIterator;
    }

    @Override
    public final String toString() {
        // Example: two entries print as "[a, b]", an empty list as "[]".
        StringBuilder sb = new StringBuilder("[");
        Iterator it = iterator();
        while (it.hasNext()) {
            sb.append(((Map.Entry) it.next()).toString());
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

}
