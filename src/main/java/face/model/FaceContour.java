/*
 * Holds one face contour, an integer type plus its list of points. toString uses
 * RenderCallbackProxy to label the type and the points, which are turned into an array.
 */
package face.model;

import app.ads.RenderCallbackProxy;

import java.util.ArrayList;

public final class FaceContour
{
    public final int type;
    /**
     * toString calls toArray on this list, so it must not be null.
     */
    public final ArrayList points;
    
    public FaceContour(int type, ArrayList points) {
        this.type = type;
        this.points = points;
    }
    
    @Override
    public final String toString() {
        final RenderCallbackProxy renderCallbackProxy = new RenderCallbackProxy("FaceContour", 23);
        renderCallbackProxy.addInt(this.type, "type");
        renderCallbackProxy.add(this.points.toArray(), "points");
        return renderCallbackProxy.toString();
    }
}
