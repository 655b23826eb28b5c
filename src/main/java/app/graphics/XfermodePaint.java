/*
 * A Paint whose Porter-Duff transfer mode is fixed at construction, with setAlpha clamped to 0
 * through 255.
 */
package app.graphics;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

public final class XfermodePaint extends Paint {
    public XfermodePaint(PorterDuff.Mode mode) {
        setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public final void setAlpha(int alpha) {
        // Below API 30, the clamped alpha replaces the color's top byte and keeps the RGB, e.g.
        // 0x80112233 with alpha 300 becomes 0xFF112233.
        if (Build.VERSION.SDK_INT >= 30) {
            super.setAlpha(Math.max(0, Math.min(255, alpha)));
        } else {
            setColor((Math.max(0, Math.min(255, alpha)) << 24) | (getColor() & 0xFFFFFF));
        }
    }

    // Text locales are ignored.
    @Override
    public final void setTextLocales(LocaleList localeList) {
    }

    // Always created with anti-aliasing; the flags argument is not used.
    public XfermodePaint(PorterDuff.Mode mode, int flags) {
        super(1);
        setXfermode(new PorterDuffXfermode(mode));
    }
}
