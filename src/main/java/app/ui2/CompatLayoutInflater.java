/*
 * LayoutInflater that resolves tags without a package by trying the android.widget, android.webkit
 * and android.app packages in that order, and falls back to the platform lookup only after all
 * three fail.
 */
package app.ui2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public final class CompatLayoutInflater extends LayoutInflater {

    public static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app."};

    public CompatLayoutInflater(Context context) {
        super(context);
    }

    @Override
    public final LayoutInflater cloneInContext(Context context) {
        // Clones keep this subclass, so the prefix handling survives a change of context.
        return new CompatLayoutInflater(context);
    }

    @Override
    public final View onCreateView(String str, AttributeSet attributeSet) throws ClassNotFoundException {
        // A ClassNotFoundException for one prefix just moves on to the next; a Button tag is tried
        // as android.widget.Button first.
        for (String str2 : PREFIXES) {
            try {
                View createView = createView(str, str2, attributeSet);
                if (createView != null) {
                    return createView;
                }
            } catch (ClassNotFoundException unused) {
            }
        }
        // Runs only when no prefix produced a view, and can still throw ClassNotFoundException.
        return super.onCreateView(str, attributeSet);
    }
}
