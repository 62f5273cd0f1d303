/*
 * Removes the layout transition from a holder's content container whenever a transition ends, so
 * later layout changes happen without that animation. The container is read through the holder's
 * binding on each call; without a binding nothing happens. Start events are ignored.
 */
package app.article.holder;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.article.binding.ArticleFragmentBinding;

public final class ClearLayoutTransitionListener implements LayoutTransition.TransitionListener {
    public final AdvertisementHolder holder;

    public ClearLayoutTransitionListener(AdvertisementHolder holder) {
        super();
        this.holder = holder;
    }

    @Override  // android.animation.LayoutTransition$TransitionListener
    public final void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
        ViewGroup root = null;
        ArticleFragmentBinding fragmentBinding = this.holder.binding;
        if(fragmentBinding != null) {
            // The cast throws if content is not a FrameLayout.
            root = (FrameLayout)fragmentBinding.content;
        }

        if(root == null) {
            return;
        }

        // The first ending transition clears it; any later endTransition sets null again.
        root.setLayoutTransition(null);
    }

    @Override  // android.animation.LayoutTransition$TransitionListener
    public final void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
    }
}
