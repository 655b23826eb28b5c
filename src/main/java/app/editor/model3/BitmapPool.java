package app.editor.model3;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import androidx.core.util.Pools;

public final class BitmapPool implements Pools.Pool<Bitmap> {

    public final ArrayList<WeakReference<Bitmap>> bitmaps;

    public BitmapPool() {
        this.bitmaps = new ArrayList<>();
    }

    @Override
    public final Bitmap acquire() {
        // Drop references whose bitmaps were already collected
        int i = 0;
        // Walks the list in place and only advances the index when nothing was removed, so the
        // element shifted into slot i is checked too.
        while (i < this.bitmaps.size()) {
            if (this.bitmaps.get(i).get() == null) {
                this.bitmaps.remove(i);
                continue;
            }
            i++;
        }
        Bitmap b = null;
        if (this.bitmaps.size() > 0) {
            // Takes the oldest live entry. The bitmap can still be collected between the sweep
            // above and this get, so callers must handle null even when the pool was not empty.
            b = this.bitmaps.remove(0).get();
        }
        return b;
    }

    @Override
    public final boolean release(final Bitmap object) {
        return this.addIfAbsent(object);
    }

    /**
     * Returns true if the bitmap is already held; otherwise stores it while the pool has fewer than 36 entries
     * and returns false.
     */
    public final boolean addIfAbsent(final Bitmap bitmap) {
        if (this.bitmaps.size() < 36) {
            for (int i = 0; i < this.bitmaps.size(); ++i) {
                if (this.bitmaps.get(i).get() == bitmap) {
                    return true;
                }
            }
            this.bitmaps.add(new WeakReference<>(bitmap));
        }
        return false;
    }
}
