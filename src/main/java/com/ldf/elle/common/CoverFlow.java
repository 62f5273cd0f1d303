/*
 * Gallery that turns each child about its vertical axis by how far its centre lies from the
 * gallery's centre. The middle cover faces the viewer and side covers turn in proportion, up to a
 * cap.
 */
package com.ldf.elle.common;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/** The older versions' cover flow: a gallery whose side covers turn away from the centre one. */
public class CoverFlow extends Gallery {
    private static final int MAX_ROTATION = 60;
    private final Camera camera = new Camera();

    public CoverFlow(Context context) { this(context, null); }

    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int center = getWidth() / 2;
        int childCenter = child.getLeft() + child.getWidth() / 2;
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        // One child width off-centre gives the full cap; e.g. a 200-pixel child 100 pixels left of
        // centre turns 100*60/200 = 30. A zero-width child is left flat so there is no division by
        // zero.
        int rotation = childCenter == center || child.getWidth() == 0 ? 0
                : Math.max(-MAX_ROTATION, Math.min(MAX_ROTATION, (center - childCenter) * MAX_ROTATION / child.getWidth()));
        Matrix m = t.getMatrix();
        // save/restore keeps each child's rotation from piling onto the next; the two translates
        // make the turn pivot on the child's centre instead of its corner.
        camera.save();
        camera.rotateY(rotation);
        camera.getMatrix(m);
        camera.restore();
        m.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
        m.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
        return true;
    }
}
