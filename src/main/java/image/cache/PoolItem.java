package image.cache;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A write lock for one disk-cache key, and the number of threads waiting for it; pooled and
 * reused by CacheHandler's pool role (obtainPoolItem/releasePoolItem).
 */
public final class PoolItem {
    public final Lock lock = new ReentrantLock();
    public int interestedThreads;
}
