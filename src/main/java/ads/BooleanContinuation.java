/*
 * Holds the state of a suspended syncBookmarks call. invokeSuspend saves the result, sets the top
 * bit of stateBits and calls syncBookmarks(false, this) again.
 */
package ads;

import tk.c_2;

public final class BooleanContinuation extends c_2 {

    
    public BooleanContinuation(BookmarkManager repository, c_2 completion) {
        super(completion);
        this.repository = repository;
    }

    public Object resultValue;

    public int stateBits;

    public final BookmarkManager repository;

    /**
     * Written and read only outside this class.
     */
    public boolean flagValue;

    @Override
    public Object invokeSuspend(Object result) {
        this.resultValue = result;
        this.stateBits = this.stateBits | Integer.MIN_VALUE;
        return this.repository.syncBookmarks(false, this);
    }
}
