/*
 * Didomi callback that hands a fixed boolean to a SwitchLambda when called: mode 0 sends false,
 * and any other mode sends true.
 */
package ads;

import app.account.SwitchLambda;
import io.didomi.sdk.functionalinterfaces.DidomiCallable;

// コンセントコールバック
public final class ConsentCallback implements DidomiCallable {
    public final SwitchLambda action;
    public final int mode;
    /**
     * The mode is fixed here, so each instance always delivers the same value.
     */
    public ConsentCallback(SwitchLambda switchLambda, int i) {
        this.mode = i;
        this.action = switchLambda;
    }

    @Override
    public final void call() {
        switch (mode) {
            case 0:
                this.action.invoke(Boolean.FALSE);
                break;
            default:
                this.action.invoke(Boolean.TRUE);
                break;
        }
    }
}
