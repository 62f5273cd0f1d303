/*
 * Captures a target object, three strings and a function so that a call can run later through
 * Function0.invoke. Index 0 treats the target as a PLYPurchaseFragment and calls its static M. Any
 * other index treats it as a PLYPresentationView and calls m. The three labels are passed in their
 * stored order.
 */
package app.listeners2;

import app.serial.w_2;

import io.fenteno.views.PLYPurchaseFragment;
import io.fenteno.views.presentation.PLYPresentationView;

import kotlin.jvm.functions.Function0;

public final class DeferredCall implements Function0 {
    public final int index;
    public final Object target;
    public final String firstLabel;
    public final String secondLabel;
    public final String thirdLabel;
    public final Function0 action;

    public DeferredCall(Object obj, String firstLabel, String secondLabel, String thirdLabel, Function0 function0, int i) {
        this.index = i;
        this.target = obj;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.action = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // The stored Function0 is cast to w_2 here, so an action of any other type throws
                // ClassCastException only when invoke runs, not when the object is built.
                return PLYPurchaseFragment.M((PLYPurchaseFragment) this.target, this.firstLabel, this.secondLabel, this.thirdLabel, (w_2) this.action);
            default:
                return PLYPresentationView.m((PLYPresentationView) this.target, this.firstLabel, this.secondLabel, this.thirdLabel, (w_2) this.action);
        }
    }
}
