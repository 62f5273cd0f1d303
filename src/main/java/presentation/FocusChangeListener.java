/*
 * Focus listener that forwards each focus change to one of two handlers, a carousel holder's or a
 * TV subscription adapter's, chosen by kind. The three untyped fields hold the objects that
 * handler needs. The focused view and the new focus state are passed through unchanged.
 */
package presentation;

import android.view.View;

import androidx.recyclerview.widget.d2_2;

import io.fenteno.models.PLYSubscriptionData;
import io.fenteno.views.presentation.containers.CarouselView;
import io.fenteno.views.presentation.models.Component;
import io.fenteno.views.presentation.views.FentenoView;
import io.fenteno.views.subscriptions.tv.PLYSubscriptionsTvFragment;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;

    /**
     * The fields are stored as Object so one class can serve both handlers; kind fixes their real
     * types, and the casts check them.
     */
    public final Object owner;
    public final Object anchor;
    public final Object data;

    public FocusChangeListener(Object owner, Object anchor, Object data, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.anchor = anchor;
        this.data = data;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Field types depend on kind: nonzero needs d2_2, PLYSubscriptionsTvFragment.Adapter and
        // PLYSubscriptionData; kind 0 needs Component, View and FentenoView, else the casts
        // fail.
        if (this.kind != 0) {
            // Arguments go in the order owner, anchor, data, then the event's view and focus flag,
            // matching the constructor's order.
            PLYSubscriptionsTvFragment.Adapter.b((d2_2)this.owner, (PLYSubscriptionsTvFragment.Adapter)this.anchor, (PLYSubscriptionData)this.data, view, hasFocus);
            return;
        }
        CarouselView.Holder.a((Component)this.owner, (View)this.anchor, (FentenoView)this.data, view, hasFocus);
    }
}
