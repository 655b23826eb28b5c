/*
 * Turns an input fraction into a value from a table of evenly spaced samples, blending the two
 * table entries on either side of the input; inputs at or below 0 and at or above 1 return exactly
 * 0 and 1.
 */
package animation;

import android.view.animation.Interpolator;

import f.LayoutUtils;

public abstract class LookupInterpolator implements Interpolator {

    public final float[] values;
    public final float step;

    public LookupInterpolator(float[] values) {
        this.values = values;
        this.step = 1f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }

        if (input <= 0f) {
            return 0f;
        }

        // With 5 values and input 0.6, position is (int) 2.4 = 2 and weight is (0.6 - 0.5) / 0.25
        // = 0.4; the min keeps position + 1 inside the array.
        int position = Math.min((int) (input * (values.length - 1)), values.length - 2);

        float quantized = position * step;
        float diff = input - quantized;
        float weight = diff / step;

        return LayoutUtils.interpolate(values[position + 1], values[position], weight, values[position]);
    }
}
