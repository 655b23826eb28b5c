package colors;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colour lookup by resource id (ContextCompat.getColor); callers use either name.
 */
public final class ColorResolver {
    private ColorResolver() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int resolveColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
