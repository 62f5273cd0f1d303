package util.sequences;

import app.view.SequenceIterator;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;

/**
 * A sequence backed by the [source] sequence and the [transform] function.
 */
public final class MappingSequence implements ElementSequence {

    public final ElementSequence source;
    public final Function1 transform;

    public MappingSequence(ElementSequence source, Function1 transform) {
        this.source = source;
        this.transform = transform;
    }

    @Override
    public Iterator iterator() {
        // Each call returns a new iterator built on this sequence.
        return new SequenceIterator(this);
    }
}
