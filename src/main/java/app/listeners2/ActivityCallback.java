/*
 * Zero-argument Kotlin function that forwards to a static helper on PLYActivity chosen by the
 * index given at construction. Index 0 calls j, any other index calls k, each with the stored
 * activity, and the helper's result is returned.
 */
package app.listeners2;

import io.fenteno.views.PLYActivity;

import kotlin.jvm.functions.Function0;

public final class ActivityCallback implements Function0 {
    public final int index;
    public final PLYActivity activity;

    public ActivityCallback(PLYActivity pLYActivity, int i) {
        this.index = i;
        this.activity = pLYActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return PLYActivity.j(this.activity);
            default:
                return PLYActivity.k(this.activity);
        }
    }
}
