/*
 * Continuation for AstroManager.refreshAstro. On resume it stores the result, sets the top bit of
 * label while keeping its lower bits, and calls refreshAstro again with itself.
 */
package ads;

import tk.ContinuationBase;

public final class StateMachineContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final AstroManager owner;
    public StateMachineContinuation(AstroManager astroManager, ContinuationBase continuation) {
        super(continuation);
        this.owner = astroManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.refreshAstro(this);
    }
}
