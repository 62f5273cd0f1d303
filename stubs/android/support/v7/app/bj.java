/* Stand-in for the obfuscated name android.support.v7.app.bj = the media router's MediaRouteActionProvider (mediarouter-v7, which no registry serves): an action provider that keeps the route selector set on it. */
package android.support.v7.app;

import android.content.Context;
import android.view.View;

public class bj extends android.view.ActionProvider {
    private final Context context;
    private Object routeSelector;

    public bj(Context context) { super(context); this.context = context; }

    /** setRouteSelector */
    public void a(Object selector) { routeSelector = selector; }

    public Object getRouteSelector() { return routeSelector; }

    @Override
    public View onCreateActionView() { return new MediaRouteButton(context); }
}
