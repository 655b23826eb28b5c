/*
 * LRU cache with two behaviours chosen by constructor. The size-based one weighs each Resource by
 * getSize and hands evicted resources to the Engine's recycler once evictionListener is set; the
 * ModelCache one holds up to 500 entries of weight 1 and returns evicted ModelKey objects to
 * ModelKey's shared pool.
 */
package image.cache;

import java.util.ArrayDeque;

import util.LruCache;

import engine.Engine;
import com.bumptech.glide.load.engine.Resource;

import model.ModelKey;

import id.ModelCache;

public final class ResourceLruCache extends LruCache {
    public final int type;
    public Object evictionListener;

    public ResourceLruCache(long maxSize) {
        super(maxSize);
        this.type = 0;
    }

    @Override
    public final int getSize(Object obj) {
        switch (type) {
            case 0:
                Resource resource = (Resource) obj;
                if (resource != null) {
                    return resource.getSize();
                }
                break;
        }
        return 1;
    }

    @Override
    public final void onItemEvicted(Object obj, Object obj2) {
        switch (type) {
            case 0:
                Resource resource = (Resource) obj2;
                // evictionListener must be an Engine here; until it is assigned, evicted resources
                // are dropped without recycling.
                ResourceRemovedListener listener = (ResourceRemovedListener) evictionListener;
                if (listener != null && resource != null) {
                    Engine engine = (Engine) listener;
                    engine.resourceRecycler.recycle(resource, true);
                    return;
                }
                return;
            default:
                // Evicted model keys go back to the shared pool for reuse
                ModelKey key = (ModelKey) obj;
                ArrayDeque pool = ModelKey.POOL;
                // The pool is a shared static deque, so offers are made under its lock.
                synchronized (pool) {
                    pool.offer(key);
                }
                return;
        }
    }

    public final void onTrimMemory(int level) {
        long maxSize = 0L;
        // Levels 40 and above empty the cache; 15 and 20 to 39 trim to half of maxSize, e.g. 100
        // MB to 50 MB; other levels do nothing, and maxSize itself is left unchanged.
        if (level >= 40) {
            trimToSize(0);
        } else if (level >= 20 || level == 15) {
            synchronized (this) {
                maxSize = this.maxSize;
            }
            trimToSize(maxSize / 2);
        }
    }

    public ResourceLruCache(ModelCache modelCache) {
        super(500);
        this.type = 1;
        this.evictionListener = modelCache;
    }
}
