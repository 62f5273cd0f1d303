/*
 * Maps animation progress through a table of evenly spaced samples. Inputs at or beyond 0 or 1
 * return exactly 0 or 1. Any other input finds the pair of samples around it and passes them, with
 * the fraction between them, to gm1.d.
 */
package app.interpolation;

import android.view.animation.Interpolator;

import com.google.android.gms.internal.ads.gm1;

public abstract class TableInterpolator implements Interpolator {
    public final float[] table;
    public final float step;

    public TableInterpolator(float[] table) {
        this.table = table;
        this.step = 1.0f / (table.length - 1);
    }

    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float t) {
        if (t >= 1.0f) {
            return 1.0f;
        }
        if (t <= 0.0f) {
            return 0.0f;
        }
        // With a table of length 5, step is 0.25. For t=0.6, position is 2 and tween is 0.4. The
        // min keeps position+1 within the table.
        int position = Math.min((int) ((this.table.length - 1) * t), this.table.length - 2);
        float currentStep = position * this.step;
        float diff = t - currentStep;
        float tween = diff / this.step;
        float[] values = this.table;
        return gm1.d(values[position + 1], values[position], tween, values[position]);
    }
}
