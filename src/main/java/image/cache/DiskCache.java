/*
 * File cache keyed by CacheKey: write through a CacheWriter, look up a File, or clear.
 */
package image.cache;

import java.io.File;

import key.CacheKey;

import engine.CacheWriter;

public interface DiskCache {
    void put(CacheKey key, CacheWriter writer);

    void clear();

    File get(CacheKey key);
}
