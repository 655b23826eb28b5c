// Stand-in for Glide's RecyclableBufferedInputStream under the name MultiRoleHolder's file-descriptor reader (kind 9) uses.
package imaging;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.InputStream;

/** A buffered stream whose buffer comes from, and goes back to (release()), the array pool. */
public final class BufferedStream extends RecyclableBufferedInputStream {
    public BufferedStream(InputStream in, ArrayPool pool) {
        super(in, pool);
    }
}
