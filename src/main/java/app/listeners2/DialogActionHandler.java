/*
 * Dialog button listener that forwards the dialog, the pressed button value and a stored callback
 * to one of five static handlers chosen by index.
 */
package app.listeners2;

import android.content.DialogInterface;

import io.fenteno.common.ContextExtensionsKt;
import io.fenteno.views.PLYPurchaseFragment;
import io.fenteno.views.presentation.PLYPresentationView;

import kotlin.jvm.functions.Function0;

public final class DialogActionHandler implements DialogInterface.OnClickListener {
    public final int index;
    public final Function0 action;

    public DialogActionHandler(Function0 function0, int i) {
        this.index = i;
        this.action = function0;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Function0 callback = this.action;
        // Indices 0 and 1 route to PLYPurchaseFragment (L, then K), 2 and 3 to PLYPresentationView
        // (f, then g), and every other value, including negatives, to ContextExtensionsKt.a.
        switch (this.index) {
            case 0:
                PLYPurchaseFragment.L(callback, dialogInterface, i);
                return;
            case 1:
                PLYPurchaseFragment.K(callback, dialogInterface, i);
                return;
            case 2:
                PLYPresentationView.f(callback, dialogInterface, i);
                return;
            case 3:
                PLYPresentationView.g(callback, dialogInterface, i);
                return;
            default:
                ContextExtensionsKt.a(callback, dialogInterface, i);
                return;
        }
    }
}
