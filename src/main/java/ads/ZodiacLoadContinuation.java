/*
 * Holds the state of a suspended fetchMores call on MoreSuggestions. invokeSuspend saves the
 * result, sets the top bit of stateBits and calls fetchMores(this) again.
 */
package ads;

import tk.c_2;

public final class ZodiacLoadContinuation extends c_2 {

    
    public ZodiacLoadContinuation(MoreSuggestions repository, c_2 completion) {
        super(completion);
        this.repository = repository;
    }

    public Object resultValue;

    public int stateBits;

    public final MoreSuggestions repository;

    @Override
    public Object invokeSuspend(Object result) {
        this.resultValue = result;
        this.stateBits = this.stateBits | Integer.MIN_VALUE;
        return this.repository.fetchMores(this);
    }
}
