package ads;

import tk.c_2;

/**
 * Holds the state of a suspended getShuffledMores call on MoreSuggestions. invokeSuspend saves the
 * result, sets the top bit of stateBits and calls getShuffledMores(0, this).
 */
public final class ZodiacCountContinuation extends c_2 {

    
    public ZodiacCountContinuation(MoreSuggestions repository, c_2 completion) {
        super(completion);
        this.repository = repository;
    }

    public Object resultValue;

    public int stateBits;

    public final MoreSuggestions repository;

    /**
     * Written and read only outside this class.
     */
    public int count;

    @Override
    public Object invokeSuspend(Object result) {
        this.resultValue = result;
        this.stateBits = this.stateBits | Integer.MIN_VALUE;
        return this.repository.getShuffledMores(0, this);
    }
}
