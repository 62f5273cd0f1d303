/*
 * Handles the result of a purchase restore for AccountFragment. Kind 0 expects a PLYPlan and any
 * other kind a PLYError. Each wraps its value in a UiActionContinuation and launches it in the
 * fragment's main scope.
 */
package app.account;

import io.fenteno.models.PLYError;
import io.fenteno.models.PLYPlan;

import kotlin.jvm.functions.Function1;

import app.reader.article.CoroutineLauncher;

import kotlin.Unit;

public final class RestorePurchasesCallback implements Function1
{
    /**
     * Chooses how invoke casts its argument, so the kind must match the value type the caller
     * passes, or a ClassCastException follows.
     */
    public final int kind;
    public final AccountFragment fragment;

    public RestorePurchasesCallback(AccountFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
    
    @Override
    public final Object invoke(final Object o) {
        switch (kind) {
            case 0: {
                final PLYPlan plyPlan = (PLYPlan) o;
                CoroutineLauncher.launch(this.fragment.getMainScope(), null, null, new UiActionContinuation(plyPlan, this.fragment, null, 0), 3);
                return Unit.INSTANCE;
            }
            default: {
                final PLYError plyError = (PLYError) o;
                // The error path launches only while the fragment is attached; the plan path has
                // no such check.
                if (this.fragment.isAdded()) {
                    CoroutineLauncher.launch(this.fragment.getMainScope(), null, null, new UiActionContinuation(this.fragment, plyError, null, 1), 3);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
