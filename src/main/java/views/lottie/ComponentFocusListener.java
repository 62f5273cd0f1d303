/*
 * Focus listener that passes each focus change to FentenoView.b, together with the component and
 * view it was built with. The constructor takes the view first, but b receives the component
 * first.
 */
package views.lottie;

import android.view.View;

import io.fenteno.views.presentation.models.Component;
import io.fenteno.views.presentation.views.FentenoView;

public final class ComponentFocusListener implements View.OnFocusChangeListener {

    public final Component component;
    public final FentenoView fentenoView;

    public ComponentFocusListener(FentenoView fentenoView, Component component) {

        this.component = component;

        this.fentenoView = fentenoView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        FentenoView.b(component, fentenoView, v, hasFocus);
    }
}
