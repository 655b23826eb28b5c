// Stand-in for Glide's package-private DecodeJob under the name MultiDelegate's job factory role (kind 11) builds: the
// disk cache provider and the pool the job goes back to.
package resource;

import androidx.core.util.Pools;

import source.StickerSource;

public class Sticker {
    public final StickerSource diskCacheProvider;
    public final Pools.Pool pool;

    public Sticker(StickerSource diskCacheProvider, Pools.Pool pool) {
        this.diskCacheProvider = diskCacheProvider;
        this.pool = pool;
    }
}
