/*
 * Holds the state of a suspended requestTicketMid call on a MagazineReader. invokeSuspend saves
 * the result, sets the top bit of stateBits and calls requestTicketMid(null, this).
 */
package ads;

import tk.c_2;

public final class DownloadManagerContinuation extends c_2 {

    
    public DownloadManagerContinuation(MagazineReader manager, c_2 completion) {
        super(completion);
        this.manager = manager;
    }

    public Object resultValue;

    public int stateBits;

    public final MagazineReader manager;

    @Override
    public Object invokeSuspend(Object result) {
        this.resultValue = result;
        this.stateBits = this.stateBits | Integer.MIN_VALUE;
        return this.manager.requestTicketMid(null, this);
    }
}
