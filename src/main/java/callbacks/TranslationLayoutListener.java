/*
 * One-shot layout listener that slides a view vertically after layout: when hidden it moves up by
 * its height, otherwise it animates back to zero translation and is made visible.
 */
package callbacks;

import android.animation.ObjectAnimator;
import android.view.View;

import com.evdarix.onereader.utils.ViewExtKt;

public final class TranslationLayoutListener implements View.OnLayoutChangeListener {
    public final View view;
    public final boolean hidden;
    public final Float height;

    public TranslationLayoutListener(View view, boolean hidden, Float height) {
        this.view = view;
        this.hidden = hidden;
        this.height = height;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing itself first makes the animation run only on the first layout change after
        // registration.
        view.removeOnLayoutChangeListener(this);
        float translation = 0.0f;
        if (this.hidden) {
            Float fixedHeight = this.height;
            // A given fixed height overrides the measured one, so a height of 48f gives a
            // translation of -48 whatever the view's current size.
            translation = -1 * (fixedHeight != null ? fixedHeight.floatValue() : this.view.getHeight());
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat((Object)this.view, (String)"translationY", (float[])new float[]{translation});
        objectAnimator.setDuration(300L);
        objectAnimator.start();
        // Only the reveal path calls show, and it does so after the animation has started.
        if (this.hidden) return;
        ViewExtKt.show(this.view);
    }
}
