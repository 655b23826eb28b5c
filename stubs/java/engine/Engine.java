// Stand-in for Glide's Engine as image.cache.ResourceLruCache's resource mode reads it: the recycler evicted resources
// go to.
package engine;

import com.bumptech.glide.load.engine.Resource;

import image.cache.ResourceRemovedListener;

public class Engine implements ResourceRemovedListener {
    public final Recycler resourceRecycler = new Recycler();

    @Override
    public void onResourceRemoved(Resource resource) {
        resourceRecycler.recycle(resource, true);
    }

    /** Glide's package-private ResourceRecycler: frees the resource. */
    public static class Recycler {
        public void recycle(Resource resource, boolean forceNextFrame) {
            resource.recycle();
        }
    }
}
