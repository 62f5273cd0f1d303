/*
 * Holds one face landmark, an integer type plus one PointF position. toString labels both through
 * RenderCallbackProxy.
 */
package face.model;

import android.graphics.PointF;

import app.ads.RenderCallbackProxy;

public final class FaceLandmark
{
    public final int type;
    /**
     * The PointF is stored as given, so later changes to that object show through here.
     */
    public final PointF position;
    
    public FaceLandmark(final int type, final PointF position) {
        this.type = type;
        this.position = position;
    }
    
    @Override
    public final String toString() {
        final RenderCallbackProxy renderCallbackProxy = new RenderCallbackProxy("FaceLandmark", 23);
        renderCallbackProxy.addInt(this.type, "type");
        renderCallbackProxy.add(this.position, "position");
        return renderCallbackProxy.toString();
    }
}
