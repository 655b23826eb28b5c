// Stand-in for Glide's LruCache under the name image.cache.ResourceLruCache extends: it is the real cache, with the cap
// it was made with readable (the library keeps it private).
package util;

public class LruCache extends com.bumptech.glide.util.LruCache<Object, Object> {
    protected long maxSize;

    public LruCache(long size) {
        super(size);
        this.maxSize = size;
    }
}
