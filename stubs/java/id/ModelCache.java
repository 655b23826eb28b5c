// Stand-in for Glide's ModelCache as the eviction listener of image.cache.ResourceLruCache's model mode; MultiDelegate's
// kind 13 role is one.
package id;

public interface ModelCache {
}
