/*
 * Continuation for DeepLinkRouter.fetchNewsletters. On resume it stores the result, sets the top
 * bit of label while keeping its lower bits, and calls fetchNewsletters again with itself.
 */
package ads;

import tk.ContinuationBase;

public final class ResumableContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final DeepLinkRouter owner;
    public ResumableContinuation(DeepLinkRouter router, ContinuationBase continuation) {
        super(continuation);
        this.owner = router;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchNewsletters(this);
    }
}
