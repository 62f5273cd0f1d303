/*
 * Runnable that defers a stack layout step by passing a captured view, component, index and frame
 * layout to either StackView or VStackView, depending on kind.
 */
package presentation;

import android.widget.FrameLayout;

import io.fenteno.views.presentation.containers.ContainerView;
import io.fenteno.views.presentation.containers.StackView;
import io.fenteno.views.presentation.containers.VStackView;
import io.fenteno.views.presentation.models.Component;
import io.fenteno.views.presentation.views.FentenoView;

public final class StackLayoutRunnable implements Runnable {
    public final int kind;
    public final Component component;
    /**
     * Declared as the shared ContainerView type; kind decides which subclass it must be, because
     * run casts it.
     */
    public final ContainerView container;
    public final int index;
    public final FrameLayout layout;
    public final FentenoView view;

    /**
     * The parameter order differs from the field order: callers pass container, view, component,
     * index, layout, then kind.
     */
    public StackLayoutRunnable(ContainerView container, FentenoView view, Component component, int index, FrameLayout layout, int kind) {
        this.kind = kind;
        this.container = container;
        this.view = view;
        this.component = component;
        this.index = index;
        this.layout = layout;
    }

    @Override
    public final void run() {
        if (this.kind != 0) {
            // A nonzero kind whose container is not a VStackView throws ClassCastException when
            // run, not at construction.
            VStackView.e((VStackView)this.container, this.view, this.component, this.index, this.layout);
            return;
        }
        StackView.f((StackView)this.container, this.view, this.component, this.index, this.layout);
    }
}
