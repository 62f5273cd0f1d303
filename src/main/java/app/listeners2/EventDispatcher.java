/*
 * A single class implementing three callback interfaces. Each method reads the same two untyped
 * fields and the index in its own way, so an instance works only for the method that matches the
 * objects it was built with. execute, invoke and q each cast the fields and delegate to a static
 * or instance helper.
 */
package app.listeners2;

import a5.j_2;

import android.view.View;

import app.ads.RenderCallbackProxy;

import app.view.InsetsCompat;

import app.view.ProxyListener;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

import io.fenteno.views.ExtensionsKt;
import io.fenteno.views.presentation.models.Component;

import l9.a_2;

public final class EventDispatcher implements ProxyListener, ListenerSet.Event, a_2 {
    public final int index;
    public final Object first;
    public final Object second;

    /**
     * General constructor. The caller decides which of the three methods the two objects suit.
     */
    public EventDispatcher(int i, Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
        this.index = i;
    }

    @Override
    public Object execute() {
        j_2 source = (j_2) this.first;
        d9.j_2 target = (d9.j_2) this.second;
        ((RenderCallbackProxy) source.d).p(target, this.index + 1, false);
        return null;
    }

    /**
     * Constructor for the insets path. first holds the Component and second the View that q later
     * passes to ExtensionsKt.b.
     */
    public EventDispatcher(Component component, int i, View view) {
        this.first = component;
        this.index = i;
        this.second = view;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public void invoke(Object obj) {
        // ExoPlayer ListenerSet event. first must be an EventTime and second a MediaItem, while
        // the listener arrives with each call.
        AnalyticsCollector.h((AnalyticsListener.EventTime) this.first, (MediaItem) this.second, this.index, (AnalyticsListener) obj);
    }

    @Override // app.view.ProxyListener
    public InsetsCompat q(View view, InsetsCompat insets) {
        Component component = (Component) this.first;
        View view2 = (View) this.second;
        // Passes both the stored view and the view the insets were applied to, plus the index, and
        // returns whatever insets the helper produces.
        return ExtensionsKt.b(component, this.index, view2, view, insets);
    }
}
