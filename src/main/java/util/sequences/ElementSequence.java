/*
 * Minimal sequence type: anything that can hand out an iterator over its elements.
 */
package util.sequences;

import java.util.Iterator;

public interface ElementSequence {

    Iterator iterator();
}
