// Stand-in for Glide's MemoryCache.ResourceRemovedListener under the name image.cache.ResourceLruCache casts to; it is
// the real interface.
package image.cache;

import com.bumptech.glide.load.engine.cache.MemoryCache;

public interface ResourceRemovedListener extends MemoryCache.ResourceRemovedListener {
}
