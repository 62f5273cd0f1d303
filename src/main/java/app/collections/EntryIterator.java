/*
 * Walks a LinkedMap's nodes while entries may be removed. current is the node last returned, and
 * first marks that the walk has not started or must restart at head. When current is removed,
 * onEntryRemoved steps back to its predecessor, so next continues with the removed node's
 * successor.
 */
package app.collections;

import java.util.Iterator;

public final class EntryIterator extends RemovalListener implements Iterator {

    public final LinkedMap map;

    public Node current;

    public boolean first;

    public EntryIterator(LinkedMap map) {

        this.map = map;
        this.first = true;
    }

    public final void onEntryRemoved(Node entry) {

        Node node = this.current;
        if (entry == node) {
            Node previous = node.previous;
            this.current = previous;
            // With no predecessor, first is set again, so next reads the map's new head.
            this.first = previous == null;
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {

        if (this.first) {
            return this.map.head != null;
        }
        Node current = this.current;
        return (current == null || current.next == null) ? false : true;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (this.first) {
            this.first = false;
            this.current = this.map.head;
        } else {
            Node current = this.current;
            this.current = current != null ? current.next : null;
        }
        // Past the last node, current becomes null and next returns null.
        return this.current;
    }
}
