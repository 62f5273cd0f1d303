/*
 * Singleton empty sequence: iterating yields nothing, and elementAt returns this same instance for
 * any index, without throwing.
 */
package util.sequences;

import java.util.Iterator;

import iterators.EmptyIterator;

public final class EmptySequence implements ElementSequence, IndexedSequence {

    public static final EmptySequence EMPTY = new EmptySequence();

    @Override
    public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }

    @Override
    public ElementSequence elementAt(int index) {
        return EMPTY;
    }
}
