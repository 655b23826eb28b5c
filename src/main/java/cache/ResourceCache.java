package cache;

import android.net.Uri;

import java.util.LinkedHashMap;

import app.consent.MultiRoleHolder;
import app.editor.model3.BitmapPools;
import app.editor.model3.PresetList;

/**
 * The processing service's per-image store: for each source image the PresetList of its rendered
 * steps. All lists share one set of bitmap pools and one recycler of pooled-bitmap holders.
 */
public final class ResourceCache {
    public final LinkedHashMap<Uri, PresetList> presetLists;
    public final BitmapPools bitmapPools = new BitmapPools();
    public final MultiRoleHolder referenceHolder = new MultiRoleHolder(this);

    /** The initial capacity is the number of images expected (the service asks for 12). */
    public ResourceCache(int capacity) {
        this.presetLists = new LinkedHashMap<>(capacity);
    }

    /** The step list of this image, created empty on first use. */
    public final synchronized PresetList obtain(Uri uri) {
        PresetList list = this.presetLists.get(uri);
        if (list == null) {
            list = new PresetList(this.bitmapPools, this.referenceHolder);
            this.presetLists.put(uri, list);
        }
        return list;
    }
}
