/*
 * Sequence that holds a source, a transform and a splitter. Each iterator call creates a new
 * TransformingIterator given this sequence, so every iteration shares the fields, which are set
 * only at construction.
 */
package util.sequences;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;

import app.account.SwitchFunction1;

public final class TransformingSequence implements ElementSequence {
    public final ElementSequence source;
    public final Function1 transform;
    public final SwitchFunction1 splitter;

    public TransformingSequence(ElementSequence source, Function1 transform,
                         SwitchFunction1 splitter) {
        this.source = source;
        this.transform = transform;
        this.splitter = splitter;
    }

    @Override
    public Iterator iterator() {
        return new TransformingIterator(this);
    }
}
