/*
 * Runnable that passes a captured view and component to a stack helper: a nonzero kind uses
 * VStackView and kind 0 uses HStackView.
 */
package presentation;

import io.fenteno.views.presentation.containers.HStackView;
import io.fenteno.views.presentation.containers.VStackView;
import io.fenteno.views.presentation.models.Component;
import io.fenteno.views.presentation.views.FentenoView;

public final class StackRunnable implements Runnable {
    public final int kind;

    public final Component component;
    public final FentenoView view;

    /**
     * No container is captured here, because both helpers receive only the view and the component.
     */
    public StackRunnable(FentenoView view, Component component, int kind) {
        this.kind = kind;
        this.view = view;
        this.component = component;
    }

    @Override
    public final void run() {
        if (this.kind != 0) {
            VStackView.d(this.view, this.component);
            return;
        }
        HStackView.e(this.view, this.component);
    }
}
