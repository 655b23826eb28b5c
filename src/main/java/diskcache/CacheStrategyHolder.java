package diskcache;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * The Glide disk cache strategies the sticker lists load their thumbnails with: none for the
 * built-in stickers, which are read from their source each time, and all for the sticker packs.
 */
public final class CacheStrategyHolder {
    public static final DiskCacheStrategy cacheNone = DiskCacheStrategy.NONE;
    public static final DiskCacheStrategy cacheAll = DiskCacheStrategy.ALL;

    private CacheStrategyHolder() {
    }
}
