/*
 * Holds the state of a suspended pushLocalChanges call. invokeSuspend saves the result, sets the
 * top bit of stateBits and calls pushLocalChanges(this) again.
 */
package ads;

import java.util.Iterator;
import java.util.List;

import tk.c_2;

public final class IteratorContinuation extends c_2 {

    
    public IteratorContinuation(BookmarkManager repository, c_2 completion) {
        super(completion);
        this.repository = repository;
    }

    public Object resultValue;

    public int stateBits;

    public final BookmarkManager repository;

    /**
     * iterator, items and index are written and read only outside this class.
     */
    public Iterator iterator;

    public List items;

    public int index;

    @Override
    public Object invokeSuspend(Object result) {
        this.resultValue = result;
        this.stateBits = this.stateBits | Integer.MIN_VALUE;
        return this.repository.pushLocalChanges(this);
    }
}
