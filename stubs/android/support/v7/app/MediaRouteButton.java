/* Stand-in for the media router's MediaRouteButton (mediarouter-v7, which no registry serves): a plain button that keeps the route selector set on it. */
package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;

public class MediaRouteButton extends android.widget.ImageButton {
    private Object routeSelector;

    public MediaRouteButton(Context context) { super(context); }
    public MediaRouteButton(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * Any selector is stored here, including null, unlike the media router's MediaRouteButton,
     * which throws IllegalArgumentException for a null selector.
     */
    public void setRouteSelector(Object selector) { routeSelector = selector; }

    public Object getRouteSelector() { return routeSelector; }
}
