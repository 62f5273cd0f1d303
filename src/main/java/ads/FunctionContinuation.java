/*
 * Holds the state of a suspended fetchBookmarkPage call. invokeSuspend saves the result, sets the
 * top bit of stateBits and calls fetchBookmarkPage(0, null, this) again.
 */
package ads;

import kotlin.jvm.functions.Function1;

import tk.c_2;

public final class FunctionContinuation extends c_2 {

    
    public FunctionContinuation(BookmarkManager repository, c_2 completion) {
        super(completion);
        this.repository = repository;
    }

    public Object resultValue;

    public int stateBits;

    public final BookmarkManager repository;

    /**
     * Written and read only outside this class, like callback.
     */
    public int index;

    public Function1 callback;

    @Override
    public Object invokeSuspend(Object result) {
        this.resultValue = result;
        this.stateBits = this.stateBits | Integer.MIN_VALUE;
        return this.repository.fetchBookmarkPage(0, null, this);
    }
}
