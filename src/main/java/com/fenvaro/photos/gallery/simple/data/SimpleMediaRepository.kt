package com.fenvaro.photos.gallery.simple.data

import android.content.Context
import android.content.res.Resources
import androidx.room.Room
import app.compat.CompatUtils
import app.db.migration.DatabaseMigration
import app.sort.SortManager
import app.util.CoroutineScopeProvider
import app.util.ScreenUtil
import app.util.StorageUtil
import com.fenvaro.photos.gallery.data.DataSourceContract
import com.fenvaro.photos.gallery.data.LoadListener
import com.fenvaro.photos.gallery.data.MediaRepositoryImpl
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase
import config.DisplayConfig
import files.FileNames
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import photo.gallery.editor.R

/**
 * Opening the database, filling the shared holder and computing the grid sizes all happen in
 * the constructor.
 */
class SimpleMediaRepository(@JvmField val context: Context) : DataSourceContract {

    @JvmField
    val mediaRepository: MediaRepositoryImpl

    /** The scope the repository's own background work runs in. */
    @JvmField
    val scope: CoroutineScope = CoroutineScopeProvider()

    init {
        val contentResolver = context.contentResolver
        // The database name must stay fixed; changing it starts from an empty database.
        val builder = Room.databaseBuilder(context, AppMediaDatabase::class.java, "cgallery-db")
        builder.addMigrations(migration23)
        builder.addMigrations(migration24)
        builder.addMigrations(migration25)
        builder.addMigrations(migration26)
        builder.addMigrations(migration27)
        val appMediaDao = builder.build().mediaDao()
        val changeCallback = CompatUtils()
        // Only the first repository creates the holder; later ones reuse its repository, even
        // though each opens a new database and DAO.
        val holder = synchronized(MediaDataHolder.lock) {
            if (MediaDataHolder.instance == null) {
                MediaDataHolder.instance = MediaDataHolder(context, contentResolver, appMediaDao, changeCallback)
            }
            MediaDataHolder.instance!!
        }
        mediaRepository = holder.repository
        // The item spacing is stored globally before any item size is computed, since the size
        // calls below may depend on it.
        ScreenUtil.gapPx = context.resources.getDimensionPixelSize(R.dimen.item_media_spacing)
        val metrics = Resources.getSystem().displayMetrics
        // Using the longer side gives the same counts in portrait and landscape; for example, 2400
        // by 1080 with a 300 px item gives 2400 / 300 = 8.
        val max = Math.max(metrics.heightPixels, metrics.widthPixels)
        val mode = DisplayConfig.mode
        // Display modes 3 and 6 count as wide.
        val wide = mode == 3 || mode == 6
        @Suppress("UNCHECKED_CAST")
        val map = ScreenUtil.sizeMap as MutableMap<Int, Int>
        // Wide layouts only use a fixed set of span counts.
        if (wide) {
            map[2] = max / ScreenUtil.getItemSizeWithGap(2, 0)
            map[3] = max / ScreenUtil.getItemSizeWithGap(3, 0)
            map[5] = max / ScreenUtil.getItemSizeWithGap(5, 0)
            map[8] = max / ScreenUtil.getItemSizeWithGap(8, 0)
        } else {
            // Non-wide layouts fill span counts 2 through 8 inclusive.
            var span = 2
            while (span < 9) {
                val itemSize = ScreenUtil.getItemSizeWithGap(span, 0)
                map[span] = max / itemSize
                span++
            }
        }
    }

    override fun onItemsRemoved(items: List<MediaItem>) {
        mediaRepository.onItemsRemoved(items)
    }

    override fun onImagesLoaded(images: ArrayList<MediaItem>) {
    }

    override fun onMediaChanged(media: ArrayList<MediaItem>) {
        mediaRepository.onMediaChanged(media)
    }

    override fun reload() {
        // Runs asynchronously; reload returns before the work finishes.
        CoroutineScopeProvider().launch {
            releaseResources()
        }
    }

    override fun onItemsInserted(items: List<MediaItem>) {
        mediaRepository.onItemsInserted(items)
    }

    /**
     * Returns without suspending when the item is skipped; otherwise the removal runs on the
     * IO dispatcher.
     */
    suspend fun syncMediaItem(mediaItem: MediaItem) {
        // Items whose folder matches the cache path are left alone.
        if (FileNames.parentPath(mediaItem.filePath, false) == StorageUtil.cachePath) {
            return
        }
        withContext(Dispatchers.IO) { removeMediaItemCoroutine(mediaItem) }
    }

    // Data counts as preloading until both load flags of the repository are set.
    fun shouldPreloadData(): Boolean {
        val preloading = !(mediaRepository.isInitialized && mediaRepository.isSyncing)
        return preloading
    }

    suspend fun loadMediaWithFilter(list: List<MediaItem>, loadListener: LoadListener?) {
        withContext(Dispatchers.IO) { updateMediaItems(list, loadListener) }
    }

    suspend fun refreshItems(list: List<MediaItem>) {
        withContext(Dispatchers.IO) { DeleteMediaContinuation(this@SimpleMediaRepository, list).execute() }
    }

    /**
     * Unlike the other suspend helpers, this returns the coroutine's result instead of Unit.
     */
    suspend fun loadMediaPage(albumMode: Int, mediaType: Int, sortManager: SortManager?): ArrayList<AlbumItem> =
        withContext(Dispatchers.IO) { AlbumListBuilder(this@SimpleMediaRepository, albumMode, mediaType, sortManager)() }

    /** Items back from the recycle bin or private storage: their featured rows are written back. */
    suspend fun insertMediaItems(items: List<MediaItem>) {
        withContext(Dispatchers.IO) { mediaItemsAction(items) }
    }

    /** Items to show again: added to the sorted lists. */
    fun insertMedia(items: List<MediaItem>) {
        mediaRepository.onItemsInserted(items)
    }

    /** Items put back into the gallery: restored into MediaStore. */
    suspend fun updateMediaStore(items: List<MediaItem>) {
        withContext(Dispatchers.IO) { mediaRepository.importMedia(items, null) }
    }

    /** Marks the items as favourites. */
    suspend fun updateFavoriteWithMediaItems(items: List<MediaItem>) {
        withContext(Dispatchers.IO) { updateMediaItemsCoroutine(items, true, null) }
    }

    /** Writes each item's favourite flag as it stands (the viewer flips the flag before it calls). */
    suspend fun updateFavorites(items: List<MediaItem>) {
        withContext(Dispatchers.IO) {
            for (item in items) {
                if (item is com.fenvaro.photos.gallery.data.bean.VideoItem) mediaRepository.mediaDatabase.setVideoFavorite(item.mediaId, item.favorite)
                else mediaRepository.mediaDatabase.setImageFavorite(item.mediaId, item.favorite)
            }
        }
        // The tabs that list favourites (the Albums tab's Favorites entry) reload on this.
        mediaRepository.callback?.notifyDataChanged()
    }

    /**
     * Both lists are handed to the repository as removals, then additions.
     */
    fun applyChanges(removeItems: List<MediaItem>, addItems: List<MediaItem>) {
        mediaRepository.replaceItems(removeItems, addItems)
    }

    companion object {
        @JvmField
        var instance: SimpleMediaRepository? = null

        /**
         * Every migration must be registered on the builder above, or opening an older database
         * can fail.
         */
        @JvmField
        val migration23 = DatabaseMigration(23)
        @JvmField
        val migration24 = DatabaseMigration(24)
        @JvmField
        val migration25 = DatabaseMigration(25)
        @JvmField
        val migration26 = DatabaseMigration(26)
        @JvmField
        val migration27 = DatabaseMigration(27)

        /** The one repository of the process, made on first use from the application context. */
        @JvmStatic
        fun getInstance(context: Context): SimpleMediaRepository {
            instance?.let { return it }
            return synchronized(SimpleMediaRepository::class.java) {
                instance ?: SimpleMediaRepository(context.applicationContext).also { instance = it }
            }
        }
    }
}
