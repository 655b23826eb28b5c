/*
 * Fixed-capacity stack of objects stored in a SparseArray under slot indexes 0 to size-1. release
 * pushes at slot size, and acquire pops from slot size-1.
 */
package com.fenvaro.photos.gallery.simple.ui;

import android.util.SparseArray;

import checks.ParamChecks;

import androidx.core.util.Pools;

public final class ViewHolderPool implements Pools.Pool<Object> {

    public final int maxPoolSize;

    public final SparseArray holders;

    public int size;

    public ViewHolderPool(int maxPoolSize) {
        this.maxPoolSize = maxPoolSize;
        this.holders = new SparseArray(maxPoolSize);
    }

    @Override
    public final boolean release(Object obj) {
        ParamChecks.checkParameter("instance", obj);
        int inPool = 0;
        // indexOfValue matches by reference, so only the very same object counts as already
        // pooled.
        if (this.holders.indexOfValue(obj) >= 0) {
            inPool = 1;
        }
        if (inPool == 0) {
            int index = this.size;
            if (index >= this.maxPoolSize) {
                // When the pool is full, the object is not stored and the caller gets false.
                return false;
            }
            this.holders.put(index, obj);
            this.size++;
            return true;
        }
        throw new IllegalStateException("Already in the pool!");
    }

    @Override
    public final Object acquire() {
        int count = this.size;
        if (count <= 0) {
            // An empty pool returns null rather than throwing.
            return null;
        }
        int index = count - 1;
        SparseArray sparseArray = this.holders;
        Object obj = sparseArray.get(index);
        sparseArray.remove(index);
        this.size--;
        return obj;
    }
}
