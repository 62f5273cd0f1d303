/*
 * Sequence that can also return another ElementSequence for a given index.
 */
package util.sequences;

public interface IndexedSequence extends ElementSequence {

    ElementSequence elementAt(int index);
}
