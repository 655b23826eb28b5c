// Stand-in for Glide's package-private ModelCache.ModelKey as image.cache.ResourceLruCache's model mode reads it: the
// shared pool evicted keys go back to.
package model;

import java.util.ArrayDeque;

public class ModelKey {
    public static final ArrayDeque POOL = new ArrayDeque();
}
