/*
 * Wraps a bitmap loaded for a Uri. On release, it offers the bitmap to a BitmapPools size bucket
 * so a bitmap of the same size can be reused. The recycled flag makes a second release do nothing,
 * and PresetList.obtain clears the flags when the wrapper itself is reused.
 */
package app.editor.model3;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import app.gallery.pipeline.ViewController;

public final class PooledBitmap {
    public Uri uri;
    public Bitmap bitmap;
    public BitmapPools pool;
    public boolean inUse;
    public boolean recycled = false;
    public boolean visible;
    public ViewController source;
    public boolean locked;

    public PooledBitmap(final ViewController source, final Uri uri) {
        super();
        this.uri = uri;
        this.visible = false;
        this.locked = false;
        this.source = source;
    }

    public final void returnToPool() {
        if (!this.inUse && !this.recycled) {
            final Bitmap bitmap;
            bitmap = this.bitmap;
            if (bitmap != null) {
                final BitmapPools pool;
                pool = this.pool;
                if (pool != null) {
                    boolean b = true;
                    // Set before the pool lock, so a later call returns early even when the bitmap
                    // ends up rejected.
                    this.recycled = true;
                    synchronized (pool) {
                        if (!bitmap.isMutable()) {
                            Log.e("BitmapPools", "Trying to cache a non mutable bitmap");
                        } else {
                            // Pools are keyed by width in the high 32 bits and height in the low 32 bits
                            final Long widthHeight;
                            // Example: a 1080 by 720 bitmap gives 1080 × 2^32 + 720 =
                            // 4638564680400.
                            widthHeight = ((long) bitmap.getWidth()) << 32 | bitmap.getHeight();
                            BitmapPool obj = pool.pools.get(widthHeight);
                            if (obj == null) {
                                obj = new BitmapPool();
                                pool.pools.put(widthHeight, obj);
                            }
                            // True means the bitmap is already pooled; b also stays true for a
                            // non-mutable bitmap. In both cases the bitmap is recycled and dropped
                            // below. A full bucket returns false and the bitmap stays in this
                            // wrapper without being stored.
                            b = obj.addIfAbsent(bitmap);
                        }
                    }
                    if (b) {
                        this.bitmap.recycle();
                        this.bitmap = null;
                    }
                }
            }
        }
    }
}
