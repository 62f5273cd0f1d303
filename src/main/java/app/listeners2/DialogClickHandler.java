/*
 * Dialog button listener that holds two untyped objects whose expected types depend on the index.
 * onClick casts them and forwards them, together with the dialog and the button value, to a static
 * handler.
 */
package app.listeners2;

import android.content.DialogInterface;

import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.google.android.exoplayer2.ui.TrackSelectionView;

import io.fenteno.models.PLYPlan;
import io.fenteno.views.PLYPurchaseFragment;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int index;
    public final Object first;
    public final Object second;

    public DialogClickHandler(int i, Object obj, Object obj2) {
        this.index = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Index 0 expects a PLYPlan and a PLYPurchaseFragment, index 1 the com.batch.android
        // b0.a_2 and d0.b_2 types, and any other index a TrackSelectionDialogBuilder and a
        // TrackSelectionView. A mismatched pair throws ClassCastException only at click time.
        switch (this.index) {
            case 0:
                PLYPurchaseFragment.N((PLYPlan) this.first, (PLYPurchaseFragment) this.second, dialogInterface, i);
                return;
            case 1:
                com.batch.android.b0.a_2.L((com.batch.android.b0.a_2) this.first, (com.batch.android.d0.b_2) this.second, dialogInterface, i);
                return;
            default:
                TrackSelectionDialogBuilder.b((TrackSelectionDialogBuilder) this.first, (TrackSelectionView) this.second, dialogInterface, i);
                return;
        }
    }
}
