/*
 * Keeps an ordered list of PooledBitmap entries for presets and hands out wrappers. Wrappers come
 * from a shared recycler of weak references when one is still alive, or are created new, and each
 * one is registered and given the shared BitmapPools. Serialization writes Preview-owned sources
 * from the newest entry down to startIndex, then removes the visible entries from the list.
 */
package app.editor.model3;

import android.net.Uri;
import android.util.JsonWriter;
import android.util.SparseArray;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import app.collage.RenderStage;
import app.collage.ResultCallback;
import app.consent.MultiRoleHolder;
import app.gallery.pipeline.ViewController;
import json.JsonSerializable;

public final class PresetList implements JsonSerializable {
    /**
     * Its first member holds weak references to reusable wrappers, and its second maps live
     * wrappers by hash code.
     */
    public final MultiRoleHolder recycler;
    public final ArrayList<PooledBitmap> entries;
    public final BitmapPools bitmapPools;
    public int startIndex;

    public PresetList(final BitmapPools bitmapPools, final MultiRoleHolder recycler) {
        super();
        this.entries = new ArrayList<>();
        this.bitmapPools = bitmapPools;
        this.recycler = recycler;
        this.startIndex = 0;
    }

    public final PooledBitmap obtain(final ViewController source, final Uri uri2) {
        final MultiRoleHolder v;
        v = this.recycler;
        PooledBitmap bitmap = null;
        // Taking and registering a wrapper happen under the recycler's lock, so concurrent callers
        // share one set of reusable wrappers.
        synchronized (v) {
            v.purgeClearedReferences();
            v.pruneClearedReferences();
            if (((ArrayList) v.first).size() > 0) {
                // A reference cleared after pruning gives null, which falls through to creating a
                // new wrapper.
                bitmap = (PooledBitmap) ((WeakReference) ((ArrayList) v.first).remove(0)).get();
            }
            if (bitmap == null) {
                bitmap = new PooledBitmap(source, uri2);
            } else {
                // A reused wrapper gets the new uri and source, with flags cleared so returnToPool
                // works again; its bitmap, visible and locked values are kept.
                bitmap.uri = uri2;
                bitmap.source = source;
                bitmap.recycled = false;
                bitmap.inUse = false;
            }
            ((SparseArray) v.second).put(bitmap.hashCode(), new WeakReference<>(bitmap));
        }
        // The pool is set outside the lock, on every wrapper, new or reused.
        bitmap.pool = this.bitmapPools;
        return bitmap;
    }

    public final PooledBitmap getEntry(final int index) {
        // An index at or past the size gives null instead of throwing.
        if (index >= this.entries.size()) {
            return null;
        }
        return this.entries.get(index);
    }

    public final void setRenderer(final ResultCallback renderer) {
        final Iterator<PooledBitmap> iterator;
        iterator = this.entries.iterator();
        while (iterator.hasNext()) {
            final ViewController source2;
            source2 = ((PooledBitmap) iterator.next()).source;
            // Every entry's source must be non-null here, or this loop throws.
            source2.lifecycle = renderer;
        }
    }

    @Override
    public final void serialize(final JsonWriter writer) throws IOException {
        // Writes a named array, so the writer must already be inside an open object.
        writer.name("PRESETS");
        writer.beginArray();
        final int n;
        n = this.entries.size() - 1;
        final ArrayList<PooledBitmap> list;
        list = new ArrayList<>();
        // Walks from the newest entry down; e.g. 5 entries with startIndex 2 visit indexes 4, 3
        // and 2.
        for (int i = n; i >= this.startIndex; --i) {
            final PooledBitmap entry;
            entry = this.getEntry(i);
            if (entry != null) {
                final ViewController source;
                source = entry.source;
                // Only sources owned by the Preview stage write themselves into the array.
                if (source.owner == RenderStage.Preview) {
                    source.serialize(writer);
                }
                // Visible entries are only gathered during the walk, so indexes stay valid until
                // the loop ends.
                if (entry.visible) {
                    list.add(entry);
                }
            }
        }
        final Iterator<PooledBitmap> iterator;
        iterator = list.iterator();
        while (iterator.hasNext()) {
            // Removes each gathered entry after writing, so serializing also shrinks the list.
            this.entries.remove(iterator.next());
        }
        writer.endArray();
    }
}
