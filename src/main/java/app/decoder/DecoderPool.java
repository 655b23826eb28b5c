/*
 * Pools BitmapRegionDecoder objects as a map from decoder to an in-use flag, with a semaphore
 * whose permits count the free entries. acquire waits for a permit without holding the pool lock,
 * then claims a free entry. release and releaseDecoder clear the flag and add a permit;
 * releaseDecoder does so only when the decoder was in use. Permits start at zero, so acquire
 * blocks until some decoder has been released into the pool.
 */
package app.decoder;

import android.graphics.BitmapRegionDecoder;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

public final class DecoderPool {

    // Pool kind given at construction; every kind behaves the same.
    public int variant;

    /**
     * Maps each pooled decoder to TRUE while handed out and FALSE while free.
     */
    public final ConcurrentHashMap decoders;

    /**
     * Fair, so waiting acquire calls are granted permits in arrival order.
     */
    public final Semaphore permits;

    public DecoderPool(Object marker) {
        this(1);
    }

    public DecoderPool() {
        this(0);
    }

    /**
     * put also inserts a decoder the map has not seen as a free entry, growing the pool by one.
     */
    private final synchronized void returnDecoder(BitmapRegionDecoder bitmapRegionDecoder) {
        this.decoders.put(bitmapRegionDecoder, Boolean.FALSE);
        this.permits.release();
    }

    /**
     * Claims the first FALSE entry in the map's iteration order by flipping it to TRUE; returns
     * null if every entry is in use or the map is empty.
     */
    private final synchronized BitmapRegionDecoder takeFree() {
        BitmapRegionDecoder bitmapRegionDecoder;
        Iterator it = this.decoders.entrySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                bitmapRegionDecoder = null;
                break;
            }
            Map.Entry entry = (Map.Entry) it.next();
            if (!((Boolean) entry.getValue()).booleanValue()) {
                entry.setValue(Boolean.TRUE);
                bitmapRegionDecoder = (BitmapRegionDecoder) entry.getKey();
                break;
            }
        }
        return bitmapRegionDecoder;
    }

    private final synchronized boolean hasNoDecoders() {
        return this.decoders.isEmpty();
    }

    /**
     * Matches by identity and returns true only if the decoder was found and in use, so a repeat
     * call for an already freed decoder reports false.
     */
    private final synchronized boolean tryReturn(BitmapRegionDecoder bitmapRegionDecoder) {
        boolean booleanValue;
        Iterator it = this.decoders.entrySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                booleanValue = false;
                break;
            }
            Map.Entry entry = (Map.Entry) it.next();
            if (bitmapRegionDecoder == entry.getKey()) {
                if (((Boolean) entry.getValue()).booleanValue()) {
                    entry.setValue(Boolean.FALSE);
                    booleanValue = true;
                    break;
                }
            }
        }
        return booleanValue;
    }

    /**
     * Each pass takes a decoder through acquire, so it waits for a permit. Removing the entry
     * afterwards consumes that permit for good, which keeps permits equal to free entries.
     */
    private final void recycleAllLocked() {
        while (!this.decoders.isEmpty()) {
            BitmapRegionDecoder acquire = acquire();
            acquire.recycle();
            this.decoders.remove(acquire);
        }
    }

    private final synchronized int sizeLocked() {
        return this.decoders.size();
    }

    public final BitmapRegionDecoder acquire() {
        this.permits.acquireUninterruptibly();
        return takeAvailable();
    }

    public final synchronized void release(BitmapRegionDecoder bitmapRegionDecoder) {
        returnDecoder(bitmapRegionDecoder);
    }

    public final synchronized BitmapRegionDecoder takeAvailable() {
        return takeFree();
    }

    public DecoderPool(int variant) {
        this.variant = variant;
        this.permits = new Semaphore(0, true);
        this.decoders = new ConcurrentHashMap();
    }

    public final synchronized boolean isEmpty() {
        return hasNoDecoders();
    }

    public final synchronized boolean tryRelease(BitmapRegionDecoder bitmapRegionDecoder) {
        return tryReturn(bitmapRegionDecoder);
    }

    public final void recycleAll() {
        recycleAllLocked();
    }

    public final void releaseDecoder(BitmapRegionDecoder bitmapRegionDecoder) {
        if (tryRelease(bitmapRegionDecoder)) {
            this.permits.release();
        }
    }

    public final synchronized int size() {
        return sizeLocked();
    }
}
