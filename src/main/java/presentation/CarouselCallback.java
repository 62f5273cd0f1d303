/*
 * Function1 adapter that forwards its argument, together with the carousel captured at
 * construction, to one of two CarouselView static helpers chosen by kind, and returns whatever
 * that helper returns.
 */
package presentation;

import io.fenteno.views.presentation.containers.CarouselView;
import io.fenteno.views.presentation.models.Component;
import io.fenteno.views.presentation.views.FentenoView;

import kotlin.jvm.functions.Function1;

public final class CarouselCallback implements Function1 {
    public final int kind;

    public final CarouselView carousel;

    public CarouselCallback(CarouselView carousel, int kind) {
        this.kind = kind;
        this.carousel = carousel;
    }

    /**
     * Nonzero kind expects a Component, kind 0 a FentenoView; any other argument type fails the
     * cast.
     */
    @Override
    public final Object invoke(Object value) {
        // Any nonzero kind, not only 1, takes the g path.
        if (this.kind != 0) {
            return CarouselView.g(this.carousel, (Component) value);
        }
        return CarouselView.d(this.carousel, (FentenoView) value);
    }
}
