package callbacks;

import android.view.animation.Animation;

import com.github.piasy.biv.view.BigImageView;

import kotlin.jvm.functions.Function0;

import app.ui.DelayedRunnable;

/**
 * Kind 0 expects target to be a nullable Function0; any other kind expects a BigImageView, or the
 * cast fails.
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
            default:
                // 8 is View.GONE, hiding the thumbnail and progress views once the animation
                // finishes.
                if (((BigImageView) this.target).mThumbnailView != null) {
                    ((BigImageView) this.target).mThumbnailView.setVisibility(8);
                }
                if (((BigImageView) this.target).mProgressIndicatorView != null) {
                    ((BigImageView) this.target).mProgressIndicatorView.setVisibility(8);
                }
                // The follow-up is posted only when at least one of these views exists.
                if (((BigImageView) this.target).mThumbnailView != null || ((BigImageView) this.target).mProgressIndicatorView != null) {
                    ((BigImageView) this.target).post(new DelayedRunnable(14, this));
                }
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
