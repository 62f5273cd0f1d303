package callbacks;

import android.view.animation.Animation;

import kotlin.jvm.functions.Function0;

/**
 * Kind 0 expects target to be a nullable Function0 and runs it when the animation ends. The merged
 * image-viewer library kind was dropped.
 */
public final class AnimationEndListener implements Animation.AnimationListener {
    public final int kind;
    public final Object target;

    public AnimationEndListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.kind) {
            case 0:
                if (this.target != null) {
                    ((Function0) this.target).invoke();
                }
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        switch (this.kind) {
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (this.kind) {
        }
    }
}
