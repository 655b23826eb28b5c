/*
 * Keeps two in-memory lists, images and videos, each sorted by MediaItem.DEFAULT_ORDER, in step
 * with a DAO database and with MediaStore. Most mutating operations run under one coroutine Mutex.
 * MediaStore changes reach a content observer on a dedicated HandlerThread. The onItemsInserted,
 * onItemsRemoved and onMediaChanged callbacks launch coroutines that patch the lists by binary
 * search under that mutex and then notify the optional callback. A full reload sets isReloading
 * while it rebuilds both lists from the database, and every incremental patch is skipped during
 * that time. The lookup helpers turn a content URI into an item, reading MediaStore and inserting
 * a row when the database has none, and locate it in a combined sorted list.
 */
package com.fenvaro.photos.gallery.data

import android.content.ContentResolver
import android.content.Context
import android.content.UriMatcher
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import android.util.Log
import app.media2.AlbumInfoHolder
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.data.processor.album.AlbumProcessor
import app.compat.CompatUtils
import app.gallery.dao.AppMediaDao
import app.data.DateSortKey
import app.data.ImageItemCreator
import app.data.VideoItemFactory
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.ConcurrentModificationException
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.editor.metadata.MetadataTask
import album.move.MediaItemProcessor
import app.prefs.SecurePrefs
import gallery.processor.ImageSizeProcessor
import gallery.processor.MediaCompareProcessor
import gallery.processor.ProcessorSession
import sync.MediaSyncTask
import album.move.MediaRestoreManager
import album.move.AlbumMoveTask
import album.move.MediaUpdateTask
import app.util.CoroutineScopeProvider
import androidx.core.os.BuildCompat

/**
 * Every notifyDataChanged call is made through callback with a safe call, so a null callback only
 * drops the notifications.
 */
class MediaRepositoryImpl(
    val mApplicationContext: Context
    , val contentResolver: ContentResolver
    , val mediaDatabase: AppMediaDao,
    val callback: CompatUtils?,
) : DataSourceContract {

    /**
     * Every fire-and-forget coroutine in this class is launched in this scope, including the list
     * patches, reload passes and the initial init().
     */
    val coroutineScope = CoroutineScopeProvider()

    // The DAO under the name the featured and search coroutines read.
    val mAppMediaDao: AppMediaDao get() = mediaDatabase

    /**
     * The field is replaced wholesale by reloads and by the language check, and patched in place
     * by insertSorted and removeSorted. Its order must stay MediaItem.DEFAULT_ORDER, because both
     * patch methods binary-search it.
     */
    @Volatile
    var sortedImages: MutableList<MediaItem> = ArrayList()

    @Volatile
    var sortedVideos: MutableList<MediaItem> = ArrayList()

    /**
     * The mutex is created unlocked and is not reentrant. Code that already holds it therefore
     * hands list patches to launched coroutines instead of locking again inline, because a nested
     * withLock would suspend forever.
     */
    val mutex = Mutex(false)

    // Set by the preload on a background thread and polled in RepoLoadTask's wait loop.
    @Volatile
    var isSyncing = false

    var isFiltering = false

    /**
     * Coalesces reload requests. While a reload loop is running, further reload() calls only set
     * hasPendingRefresh.
     */
    var isRefreshing = false

    /**
     * Read by the reload loop after each pass. If it is true, the loop runs one more full pass.
     */
    var hasPendingRefresh = false

    /**
     * checkLanguageChange sets this inside its lock and returns at once on entry while it is true.
     * This method never clears it.
     */
    var isLanguageUpdating = false

    /**
     * While this is true, insertSorted and removeSorted return without touching the lists, and the
     * callbacks launch nothing. The rebuild at the end of reloadAllMedia then reads the database
     * afresh.
     */
    var isReloading = false

    var isMarkingTrashed = false

    // Set by the preload on a background thread and polled in RepoLoadTask's wait loop.
    @Volatile
    var isInitialized = false

    val processorSession = ProcessorSession(mediaDatabase)

    val imageLoader = MediaCompareProcessor(mediaDatabase, 0)
    val videoLoader = ImageSizeProcessor(mediaDatabase)
    val albumLoader = MediaCompareProcessor(mediaDatabase, 1)

    val thumbnailLoader = MetadataTask(2)
    val dateLoader = MetadataTask(1)
    val mediaTypeLoader = MetadataTask(0)
    val mediaListProcessor = ProcessorSession(mediaDatabase, true)
    val tagCache = MediaCompareProcessor(mediaDatabase, 2)
    val syncTask = MediaSyncTask(mediaDatabase, this)
    val locationLoader = MediaCompareProcessor(mediaDatabase, 3)
    val trashObserver = MetadataTask(5)
    val favoriteObserver = MetadataTask(4)
    val recentObserver = MetadataTask(3)

    private val albumDataProcessor = MediaItemProcessor(contentResolver, mediaDatabase)
    private val featuredManager = MediaRestoreManager(contentResolver, mediaDatabase)
    private val albumCreator = MediaItemProcessor(
        mediaDatabase,
        contentResolver,
        this
    )
    private val albumMover = MediaItemProcessor(contentResolver, mediaDatabase)
    private val mediaUpdater = MediaItemProcessor(contentResolver, mediaDatabase)
    val albumObserver = MediaItemProcessor(mApplicationContext, mediaDatabase, contentResolver, this)
    /**
     * Read only by checkLanguageChange. While it is null, the language comparison is skipped and
     * the lists are simply rebuilt from the database.
     */
    var languageSettings: SecurePrefs? = null

    /**
     * Holds the album buckets read by getChildItem and cleared of removed items in onItemsRemoved.
     * It also builds the album pages in queryAlbum.
     */
    val albumQuery = AlbumInfoHolder(contentResolver, mediaDatabase)
    /**
     * Maps MediaStore item URIs to 1 for images and 2 for videos. Anything else gives NO_MATCH,
     * which queryMediaByUri treats as not found.
     */
    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    init {
        // The thread is started and its looper is taken before the Handler is built, because the
        // Handler needs a live looper.
        val backgroundThread = HandlerThread("data-repo")
        backgroundThread.start()

        val handler = Handler(backgroundThread.looper)
        // The same observer instance is registered for both collections, so image and video
        // changes are delivered on the one background thread.
        val contentObserver = ContentChangeObserver(this, handler)

        // The true flag for notifyForDescendants makes changes to individual item URIs under each
        // collection reach the observer.
        contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver
        )
        contentResolver.registerContentObserver(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, contentObserver
        )

        // The three metadata tasks are attached to processorSession here. The trash, favourite and
        // recent tasks are attached to the second session, mediaListProcessor.
        processorSession.listeners.add(thumbnailLoader)
        processorSession.listeners.add(dateLoader)
        processorSession.listeners.add(mediaTypeLoader)

        mediaListProcessor.listeners.add(trashObserver)
        mediaListProcessor.listeners.add(favoriteObserver)
        mediaListProcessor.listeners.add(recentObserver)

        // init() runs asynchronously, so the constructor returns before it finishes.
        coroutineScope.launch {
            init()
        }

        // Both the external and external_primary volume paths are mapped, so URIs from either
        // volume name resolve to the same code.
        uriMatcher.addURI("media", "/external/images/media/#", 1)
        uriMatcher.addURI("media", "/external_primary/images/media/#", 1)
        uriMatcher.addURI("media", "/external/video/media/#", 2)
        uriMatcher.addURI("media", "/external_primary/video/media/#", 2)
    }

    /**
     * Inserts each item at its sorted position in the list for its kind; items that are neither
     * image nor video are ignored. The caller must hold the mutex or otherwise be the sole writer,
     * because the lists are plain ArrayLists.
     */
    fun insertSorted(list: List<MediaItem>) {
        if (isReloading) return
        for (item in list) {
            if (item is ImageItem) {
                // The search requires the list to already be in DEFAULT_ORDER. Otherwise the
                // insertion point is meaningless.
                val index = Collections.binarySearch(
                    sortedImages, item, MediaItem.DEFAULT_ORDER
                )
                // A negative result encodes -(insertionPoint) - 1, so abs(index) - 1 recovers the
                // insertion point. For example, -3 means the item goes at index 2. A non-negative
                // result means an equal item is already present, so duplicates are skipped.
                if (index < 0) {
                    sortedImages.add(abs(index) - 1, item)
                }
            } else if (item is VideoItem) {
                val index = Collections.binarySearch(
                    sortedVideos, item, MediaItem.DEFAULT_ORDER
                )
                if (index < 0) {
                    sortedVideos.add(abs(index) - 1, item)
                }
            }
        }
    }

    /**
     * Holds the mutex for the whole rebuild, so no other locked operation interleaves with it, and
     * notifies only after isReloading has been cleared.
     */
    suspend fun reloadAllMedia() = mutex.withLock {
        // Set before the IO work, so that callbacks firing during the rescan skip their
        // incremental patches; the final rebuild replaces the lists anyway.
        isReloading = true
        val startTime = System.currentTimeMillis()
        withContext(Dispatchers.IO) {
            // Rescans the media store and rebuilds the sorted lists
            loadMedia(this)
            processorSession.run()
            mediaListProcessor.run()
            // New list objects are assigned rather than the old ones being refilled. Any
            // AlbumProcessor built earlier keeps its references to the previous lists.
            sortedImages = ArrayList<MediaItem>(mediaDatabase.getAllImages())
            sortedVideos = ArrayList<MediaItem>(mediaDatabase.getAllVideos())
            Log.d("ProcessTimer", "reload cost: ${System.currentTimeMillis() - startTime}")
        }
        // isReloading is cleared before the callback, so patches triggered by the listener's
        // reaction are applied again.
        isReloading = false
        callback?.notifyDataChanged()
    }

    /**
     * The first load: the preload reads MediaStore into the sorted lists and the database and
     * marks the data loaded, then the full rescan brings the database and the lists in step.
     */
    suspend fun reloadAll() {
        PreloadDataAction(this, System.currentTimeMillis()).run()
        reloadAllMedia()
    }

    /**
     * Removes only items that compare equal under DEFAULT_ORDER to an entry already in the list.
     * If an item's sort fields changed since it was inserted, the search misses it and nothing is
     * removed.
     */
    fun removeSorted(list: List<MediaItem>) {
        if (isReloading) return
        for (item in list) {
            if (item is ImageItem) {
                val index = Collections.binarySearch(
                    sortedImages, item, MediaItem.DEFAULT_ORDER
                )
                if (index >= 0) {
                    sortedImages.removeAt(index)
                }
            } else if (item is VideoItem) {
                val index = Collections.binarySearch(
                    sortedVideos, item, MediaItem.DEFAULT_ORDER
                )
                if (index >= 0) {
                    sortedVideos.removeAt(index)
                }
            }
        }
    }

    /**
     * Both the group index and the child index come from the caller; the child lookup uses
     * getOrNull rather than direct indexing, so an index out of range gives null.
     */
    suspend fun getChildItem(groupPosition: Int, childPosition: Int): Any? =
        mutex.withLock {
            val cleanChildList = albumQuery.bucketItems.get(groupPosition)
            cleanChildList.getOrNull(childPosition)
        }

    /**
     * On devices where isMediaAvailable is true, the album is read without taking the mutex.
     * Otherwise the read waits for any locked operation to finish first.
     */
    suspend fun getItemAt(position: Int): Any? {
        val albumProcessor = createAlbumProcessor()
        if (isMediaAvailable()) {
            return albumProcessor.getAlbumAt(position)
        }
        return mutex.withLock {
            albumProcessor.getAlbumAt(position)
        }
    }

    /**
     * Reports whether the platform is at least Android R. The URI queries use this to add the
     * is_trashed filter, and importMedia and getItemAt use it to choose their paths.
     */
    private fun isMediaAvailable(): Boolean = BuildCompat.isAtLeastR()

    suspend fun processMedia(
        list: List<MediaItem>, listener: LoadListener?,
    ) = mutex.withLock {
        // onItemsInserted launches its own locked coroutine, so the patch runs after this lock is
        // released.
        onItemsInserted(albumDataProcessor.updateItems(list, listener))
    }

    /**
     * Removal runs before insertion. An old and a new item that compare equal therefore give a
     * replacement, and the new one is not skipped as a duplicate. isReloading is checked both here
     * and again inside the patch methods, because a reload can start between the launch and the
     * moment the lock is taken.
     */
    fun replaceItems(
        removeItems: List<MediaItem>, addItems: List<MediaItem>,
    ) {
        if (!isReloading) {
            coroutineScope.launch {
                mutex.withLock {
                    removeSorted(removeItems)
                    insertSorted(addItems)
                }
                callback?.notifyDataChanged()
            }
        }
    }

    /**
     * Builds the album's item list from the current sorted lists while holding the lock, then runs
     * the move task on it synchronously within the same lock.
     */
    suspend fun loadAlbum(
        item: AlbumItem, action: String, listener: LoadListener?,
    ): Unit = mutex.withLock {
        val albumMediaList = getAlbumMediaList(item)

        AlbumMoveTask(
            item, action, contentResolver, this, albumMediaList, mediaDatabase, listener,
        ).run()
    }

    suspend fun updateMediaItem(
        item: MediaItem, key: String?, value: String?,
    ): MediaItem? = mutex.withLock {
        // Called under the lock. replaceItems then launches a separate coroutine that waits for
        // this lock before swapping the old item for the renamed one.
        val updatedItem = mediaUpdater.renameItem(item, key, value)
        if (updatedItem != null) replaceItems(
            arrayListOf(item),
            arrayListOf(updatedItem)
        )
        updatedItem
    }

    suspend fun importMedia(
        mediaItems: List<MediaItem>, listener: LoadListener?,
    ): ArrayList<MediaItem> = mutex.withLock {
        val importedItems = albumDataProcessor.updateItems(mediaItems, listener)
        // Before Android R the lists are patched straight away. On R and later the imported items
        // are returned without a patch here.
        if (!isMediaAvailable()) {
            onItemsInserted(importedItems)
        }
        importedItems
    }

    /**
     * For each image or video, looks up its featured row by mediaId, clears inPrivate and saves
     * the rows in at most two batch updates. Items without a featured row are skipped.
     */
    suspend fun updateFeaturedItems(items: List<MediaItem>) = mutex.withLock {
        val newFeaturedImages = ArrayList<FeaturedImageItem>()
        val newFeaturedVideos = ArrayList<FeaturedVideoItem>()
        for (item in items) {
            val queriedItem: MediaItem? = when (item) {
                is ImageItem -> mediaDatabase.getFeaturedImage(item.mediaId)
                is VideoItem -> mediaDatabase.getFeaturedVideo(item.mediaId)
                else -> null
            }
            if (queriedItem != null) {
                queriedItem.inPrivate = false
                if (queriedItem is FeaturedImageItem) {
                    newFeaturedImages.add(queriedItem)
                } else {
                    // Any featured result that is not an image row is cast as a video row, because
                    // the lookup above only ever yields one of the two featured kinds.
                    newFeaturedVideos.add(queriedItem as FeaturedVideoItem)
                }
            }
        }
        if (newFeaturedImages.isNotEmpty()) mediaDatabase.updateFeaturedImages(
            newFeaturedImages
        )
        if (newFeaturedVideos.isNotEmpty()) mediaDatabase.updateFeaturedVideos(
            newFeaturedVideos
        )
    }

    /**
     * The processor receives the current list objects through unchecked casts. It relies on
     * sortedImages holding only ImageItem and sortedVideos only VideoItem, which insertSorted
     * keeps by routing on type.
     */
    fun createAlbumProcessor(): AlbumProcessor {
        return AlbumProcessor(
            mApplicationContext,
            sortedImages as List<ImageItem>,
            sortedVideos as List<VideoItem>,
            mediaDatabase,
            contentResolver,
            albumQuery
        )
    }

    /**
     * If the stored language differs from Locale.getDefault().language, a full reload is queued
     * instead. Otherwise, under the lock, both lists are rebuilt from the database on the IO
     * dispatcher.
     */
    suspend fun checkLanguageChange() {
        if (isLanguageUpdating) return
        val settings = languageSettings
        // A missing stored value reads as null, which never equals the default language. With
        // settings present, the first check therefore triggers a reload.
        if (settings != null && settings.defaultPrefs.getString(
                "key_prefs_current_language", null
            ) != Locale.getDefault().language
        ) {
            reload()
            return
        }
        mutex.withLock {
            isLanguageUpdating = true
            withContext(Dispatchers.IO) {
                sortedImages = ArrayList<MediaItem>(mediaDatabase.getAllImages())
                sortedVideos = ArrayList<MediaItem>(mediaDatabase.getAllVideos())
            }
        }
    }

    /**
     * Forwards loaded items to the sync task in a launched coroutine, so the caller never blocks
     * on the mutex.
     */
    override fun onImagesLoaded(items: ArrayList<MediaItem>) {
        coroutineScope.launch {
            mutex.withLock {
                syncTask.sync(items)
            }
        }
    }

    /**
     * Removes the items from both the sorted lists and the album buckets within one locked step,
     * so the two views stay consistent with each other.
     */
    override fun onItemsRemoved(list: List<MediaItem>) {
        if (!isReloading) {
            coroutineScope.launch {
                mutex.withLock {
                    removeSorted(list)
                    // The cleaner's buckets let them go too, so its pages drop them on reload.
                    albumQuery.bucketItems.removeAll(list)
                }
                callback?.notifyDataChanged()
            }
        }
    }

    /**
     * Repositions changed items: each one is removed by its matching entry and then reinserted.
     * The stored object is thereby replaced with the instance passed in.
     */
    override fun onMediaChanged(mediaList: ArrayList<MediaItem>) {
        if (!isReloading) {
            coroutineScope.launch {
                mutex.withLock {
                    removeSorted(mediaList)
                    insertSorted(mediaList)
                }
                callback?.notifyDataChanged()
            }
        }
    }

    /**
     * Starts at most one reload loop at a time. For example, three calls made during a running
     * pass set hasPendingRefresh and cause exactly one extra pass.
     */
    override fun reload() {
        if (!isRefreshing) {
            isRefreshing = true
            coroutineScope.launch {
                do {
                    // The flag is cleared before the pass begins. A request that arrives during
                    // the pass is therefore caught by the while check and not lost.
                    hasPendingRefresh = false
                    reloadAllMedia()
                } while (hasPendingRefresh)
                isRefreshing = false
            }
        } else {
            hasPendingRefresh = true
        }
    }

    override fun onItemsInserted(
        mediaItems: List<MediaItem>,
    ) {
        // The check is skipped during a reload, because the rebuild reads the database, which
        // already contains the inserted rows.
        if (!isReloading) {
            coroutineScope.launch {
                mutex.withLock {
                    insertSorted(mediaItems)
                }
                callback?.notifyDataChanged()
            }
        }
    }

    /**
     * Runs the batch update task synchronously while holding the mutex. The task also receives
     * this repository, which lets it reach back into the callbacks.
     */
    suspend fun runBatchTask(
        list: List<MediaItem>, enabled: Boolean, listener: LoadListener?,
    ) = mutex.withLock {
        val task = MediaUpdateTask(mediaDatabase, list, enabled, this, listener)
        task.run()
    }

    /**
     * Stores the label in the md5 field of the item, of its plain database row and of its featured
     * row, whichever of these exist. It then schedules a list repositioning.
     */
    suspend fun updateLabel(item: MediaItem, label: String?): Unit = mutex.withLock {
        // The passed item is updated in memory first. When the item is itself a featured row, it
        // also becomes featuredItem below and is saved.
        item.md5 = label
        val mediaItem: MediaItem?
        val featuredItem: MediaItem?
        if (item is FeaturedImageItem) {
            mediaItem = mediaDatabase.getImage(item.mediaId)
            featuredItem = item
        } else if (item !is FeaturedVideoItem) {
            featuredItem = when (item) {
                is ImageItem -> mediaDatabase.getFeaturedImage(item.mediaId)
                is VideoItem -> mediaDatabase.getFeaturedVideo(item.mediaId)
                else -> null
            }
            mediaItem = item
        } else {
            mediaItem = mediaDatabase.getVideo(item.mediaId)
            featuredItem = item
        }
        if (mediaItem != null) {
            mediaItem.md5 = label
            if (mediaItem is ImageItem) {
                mediaDatabase.updateImage(mediaItem)
            } else if (mediaItem is VideoItem) {
                mediaDatabase.updateVideo(mediaItem)
            }
        }
        if (featuredItem != null) {
            featuredItem.md5 = label
            if (featuredItem is FeaturedImageItem) {
                mediaDatabase.updateFeaturedImage(featuredItem)
            } else if (featuredItem is FeaturedVideoItem) {
                mediaDatabase.updateFeaturedVideo(featuredItem)
            }
        }
        // onMediaChanged only launches the repositioning. The notification on the next line can
        // therefore run before the lists are patched.
        onMediaChanged(arrayListOf(item))
        callback?.notifyDataChanged()
    }

    suspend fun increaseClickTimes(item: MediaItem) = mutex.withLock {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        val currentYear = calendar.get(Calendar.YEAR)
        // dateAdded is read as epoch milliseconds, and only the calendar years are compared. An
        // item added in December of the previous year is not counted, even one day later.
        calendar.timeInMillis = item.dateAdded
        // Only items taken in the current year are counted
        if (calendar.get(Calendar.YEAR) == currentYear) {
            item.flags++
            if (item is ImageItem) {
                mediaDatabase.updateImage(item)
            } else if (item is VideoItem) {
                mediaDatabase.updateVideo(item)
            }
        }
    }

    /**
     * Sets inTrash on each item and on its featured row if one exists, then writes everything back
     * in up to four batch updates. Lists that stay empty are not written at all.
     */
    suspend fun markPrivate(items: List<MediaItem>) = mutex.withLock {
        val featuredImages = ArrayList<FeaturedImageItem>()
        val featuredVideos = ArrayList<FeaturedVideoItem>()
        val images = ArrayList<ImageItem>()
        val videos = ArrayList<VideoItem>()
        for (item in items) {
            // The flag is set in memory even on items that are neither image nor video, but only
            // images and videos are saved.
            item.inTrash = true
            if (item is ImageItem) {
                val featuredImage = mediaDatabase.getFeaturedImage(item.mediaId)
                if (featuredImage != null) {
                    featuredImage.inTrash = true
                    featuredImages.add(featuredImage)
                }
                images.add(item)
                // The continue skips the video check. An ImageItem cannot also be taken as a
                // VideoItem here.
                continue
            }
            if (item is VideoItem) {
                val featuredVideo = mediaDatabase.getFeaturedVideo(item.mediaId)
                if (featuredVideo != null) {
                    featuredVideo.inTrash = true
                    featuredVideos.add(featuredVideo)
                }
                videos.add(item)
            }
        }
        if (images.isNotEmpty()) mediaDatabase.updateImages(images)
        if (videos.isNotEmpty()) mediaDatabase.updateVideos(videos)
        if (featuredImages.isNotEmpty()) mediaDatabase.updateFeaturedImages(featuredImages)
        if (featuredVideos.isNotEmpty()) mediaDatabase.updateFeaturedVideos(featuredVideos)
    }

    /**
     * The copy runs under the lock. Any list updates from the copy have to come through the
     * callbacks, which queue behind it.
     */
    suspend fun copyToAlbum(
        album: AlbumItem, list: List<MediaItem>, listener: LoadListener?,
    ) = mutex.withLock {
        albumCreator.copyItemsToAlbum(list, album, listener)
    }

    suspend fun copyToPath(
        path: String, list: List<MediaItem>, listener: LoadListener?,
    ) = mutex.withLock {
        albumCreator.copyItemsToNamedAlbum(listener, path, list)
    }

    /**
     * The deleted items returned by the processor are passed to onItemsRemoved. Their removal from
     * the lists runs after this lock is released.
     */
    suspend fun deleteMedia(
        list: List<MediaItem>, listener: LoadListener?,
    ) = mutex.withLock {
        onItemsRemoved(albumDataProcessor.deleteForever(list, listener, contentResolver))
    }

    /**
     * Returns null for a null URI, a last segment that is not all digits, or an unmatched URI.
     * Otherwise the database is checked first, and MediaStore is read and the row inserted only on
     * a miss.
     */
    suspend fun queryMediaByUri(uri: Uri?): MediaItem? {
        if (uri == null) return null

        val lastPathSegment = uri.lastPathSegment
        // The digit check runs before toLong, so that non-numeric segments such as a named path
        // return null instead of throwing.
        if (lastPathSegment != null && Pattern.compile("[0-9]*").matcher(lastPathSegment).matches()) {
            val id = lastPathSegment.toLong()
            // A code of 1 selects the image path and 2 the video path. Any other code falls
            // through to the final null.
            val uriType = uriMatcher.match(uri)

            if (uriType == 1) {
                val item = mediaDatabase.queryImageById(id.toInt())
                if (item != null) return item

                // On Android R and later, rows flagged as trashed in MediaStore are excluded, so a
                // trashed item resolves to null.
                val cursor = if (isMediaAvailable()) {
                    contentResolver.query(
                        uri, ImageItem.PROJECTION, "is_trashed=?", arrayOf("0"), null
                    )
                } else {
                    contentResolver.query(
                        uri, ImageItem.PROJECTION, null, null, null
                    )
                }

                if (cursor != null && cursor.moveToFirst()) {
                    val itemCreated = ImageItemCreator.fromCursor(cursor, false)
                    val result: MediaItem? = if (itemCreated != null) {
                        mediaDatabase.insertImage(itemCreated)
                        // The new row is inserted before locations are resolved and before the
                        // lists are patched, so each later step finds it in the database.
                        albumObserver.resolveLocations(arrayListOf(itemCreated), emptyList())
                        onItemsInserted(arrayListOf<MediaItem>(itemCreated))
                        itemCreated
                    } else {
                        null
                    }
                    cursor.close()
                    return result
                }
            } else if (uriType == 2) {
                val item = mediaDatabase.queryVideoById(id.toInt())
                if (item != null) return item

                // This mirrors the image path. Here the cursor is closed before the item is used,
                // because the factory has already copied out the values it needs.
                val cursor = if (isMediaAvailable()) {
                    contentResolver.query(
                        uri, VideoItem.projection, "is_trashed=?", arrayOf("0"), null
                    )
                } else {
                    contentResolver.query(
                        uri, VideoItem.projection, null, null, null
                    )
                }

                if (cursor != null && cursor.moveToFirst()) {
                    val itemCreated = VideoItemFactory.fromCursor(cursor, false)
                    cursor.close()
                    if (itemCreated != null) {
                        mediaDatabase.insertVideo(itemCreated)
                        albumObserver.resolveLocations(emptyList(), arrayListOf(itemCreated))
                        onItemsInserted(arrayListOf<MediaItem>(itemCreated))
                        return itemCreated
                    }
                }
            }
        }
        return null
    }

    /**
     * Keeps a DateSortKey row for the album while it is not hidden. The row is inserted when the
     * album is visible and has none, and deleted when it becomes hidden and has one. The listener
     * is notified even when nothing changed.
     */
    suspend fun syncPrivateAlbum(album: AlbumItem): Unit = mutex.withLock {
        val shouldSync = album.hidden
        val albumId = album.type

        val existingEntry = mediaDatabase.getDateSortKey(albumId)
        // The album's type field serves as the key both for the lookup and, widened to Long, for
        // the new entry.
        if (!shouldSync && existingEntry == null) {
            val newEntry = DateSortKey(
                albumId.toLong(),
                album.displayName2,
                System.currentTimeMillis()
            )
            mediaDatabase.insertDateSortKey(newEntry)
        } else if (shouldSync && existingEntry != null) {
            mediaDatabase.deleteDateSortKey(existingEntry)
        }
        callback?.notifyDataChanged()
    }

    /**
     * Removes plain rows from the database and marks featured rows as recycled and not favourite.
     * The in-memory lists are then updated through onItemsRemoved.
     */
    suspend fun markMediaTrashed(
        items: List<MediaItem>,
    ) = mutex.withLock {

        val trashedItems = ArrayList<MediaItem>()
        val trashedImages = ArrayList<MediaItem>()
        val trashedVideos = ArrayList<MediaItem>()
        val featuredImages = ArrayList<MediaItem>()
        val featuredVideos = ArrayList<MediaItem>()

        try {
            for (item in items) {
                // A featured item is swapped for its plain row before deletion. A plain item keeps
                // itself, and its featured row is looked up separately.
                var dbItem: MediaItem? = item
                val featuredItem: MediaItem?

                if (item is FeaturedImageItem) {
                    dbItem = mediaDatabase.getImage(item.mediaId)
                    featuredItem = item
                } else if (item !is FeaturedVideoItem) {
                    featuredItem = when (item) {
                        is ImageItem -> mediaDatabase.getFeaturedImage(item.mediaId)
                        is VideoItem -> mediaDatabase.getFeaturedVideo(item.mediaId)
                        else -> null
                    }
                } else {
                    dbItem = mediaDatabase.getVideo(item.mediaId)
                    featuredItem = item
                }

                if (dbItem != null) {
                    if (dbItem is ImageItem) trashedImages.add(dbItem)
                    else if (dbItem is VideoItem) trashedVideos.add(dbItem)
                    trashedItems.add(dbItem)
                }

                if (featuredItem != null) {
                    // The featured copy is kept with inPrivate set and favorite cleared, while the
                    // plain row is deleted further down.
                    featuredItem.inPrivate = true
                    featuredItem.favorite = false
                    if (featuredItem is FeaturedImageItem) {
                        featuredImages.add(featuredItem)
                    } else if (featuredItem is FeaturedVideoItem) {
                        featuredVideos.add(featuredItem)
                    }
                }
            }
        } catch (e: ConcurrentModificationException) {
            // A concurrent change to the input list ends the loop early. The items collected so
            // far are still written and removed below.
            Log.e("ProcessTimer", "markMediaTrashed error: $e")
        }

        // Deletions and featured updates are each batched by kind, and empty batches are skipped.
        if (trashedImages.isNotEmpty()) mediaDatabase.deleteImages(trashedImages)
        if (trashedVideos.isNotEmpty()) mediaDatabase.deleteVideos(trashedVideos)
        if (featuredImages.isNotEmpty()) mediaDatabase.updateFeaturedImages(featuredImages)
        if (featuredVideos.isNotEmpty()) mediaDatabase.updateFeaturedVideos(featuredVideos)

        // Only the plain rows that were found are removed from the lists. Featured-only entries
        // whose plain row is missing stay unaffected.
        onItemsRemoved(trashedItems)
    }

    /**
     * The move runs under the lock and its result is returned as it stands. Unlike deleteMedia, no
     * list patch is made here.
     */
    suspend fun moveToAlbum(
        album: AlbumItem, list: List<MediaItem>, listener: LoadListener?,
    ): Any? = mutex.withLock {
        albumMover.moveItemsToAlbum(list, album, listener)
    }

    suspend fun moveToPath(
        path: String, list: List<MediaItem>, listener: LoadListener?,
    ): Any? = mutex.withLock {
        albumMover.moveItemsToNamedAlbum(listener, path, list)
    }

    suspend fun applyFeaturedChanges(
        list: List<MediaItem>, listener: LoadListener?,
    ): Any? = mutex.withLock {
        featuredManager.applyFeaturedChanges(list, listener)
    }

    suspend fun moveMedia(
        list: List<MediaItem>, listener: LoadListener?,
    ) = mutex.withLock {
        onItemsRemoved(albumDataProcessor.duplicateItems(list, listener))
    }

    /**
     * The album is collected from the current sorted lists, under the lock so that they are not
     * patched during collection.
     */
    suspend fun queryAlbum(albumId: Int, listener: LoadListener?): Any? = mutex.withLock {
        albumQuery.collect(albumId, sortedImages as List<ImageItem>, sortedVideos as List<VideoItem>, listener)
    }

    /**
     * Type 1 and type 6 give every item, type 2 gives the videos, and any other type is filtered
     * through getItemsByAlbumAndType. When the processor holds no items at all, an empty list is
     * returned.
     */
    suspend fun getAlbumMediaList(albumItem: AlbumItem): List<MediaItem> {
        val albumProcessor = createAlbumProcessor()
        if (albumProcessor.allItems.size > 0) {
            val id = albumItem.type
            if (id != 1) {
                if (id == 2) {
                    return albumProcessor.videoItems
                }
                if (id != 6) {
                    return albumProcessor.getItemsByAlbumAndType(id, 1)
                }
            }
            return albumProcessor.allItems
        }
        return ArrayList<MediaItem>()
    }

    suspend fun findMediaIndex(
        mediaUri: Uri,
        name: String?,
    ): Pair<Int, ArrayList<MediaItem>> {

        // Without a name, the URI goes through queryMediaByUri, which may insert a row. With a
        // name, MediaStore is read directly, and nothing is inserted or patched.
        val mediaItem: MediaItem? = if (name == null) {
            queryMediaByUri(mediaUri)
        } else {
            // 1 = image, 2 = video
            val mediaType = if (name.startsWith("image", true)) 1 else 2
            // A name not starting with image, ignoring case, is treated as a video. The result
            // stays null when the cursor is empty or the query yields no cursor.
            var item: MediaItem? = null
            if (mediaType == 1) {
                val cursor = if (isMediaAvailable()) {
                    contentResolver.query(
                        mediaUri, ImageItem.PROJECTION, "is_trashed=?", arrayOf("0"), null
                    )
                } else {
                    contentResolver.query(
                        mediaUri, ImageItem.PROJECTION, null, null, null
                    )
                }
                if (cursor != null && cursor.moveToFirst()) {
                    item = ImageItemCreator.fromCursor(cursor, false)
                }
                cursor?.close()
            } else if (mediaType == 2) {
                val cursor = if (isMediaAvailable()) {
                    contentResolver.query(
                        mediaUri, VideoItem.projection, "is_trashed=?", arrayOf("0"), null
                    )
                } else {
                    contentResolver.query(
                        mediaUri, VideoItem.projection, null, null, null
                    )
                }
                if (cursor != null && cursor.moveToFirst()) {
                    item = VideoItemFactory.fromCursor(cursor, false)
                }
                cursor?.close()
            }
            item
        }

        // The combined list is a fresh copy, so sorting it does not disturb the sorted lists,
        // which stay in DEFAULT_ORDER.
        val aggregatedList = ArrayList<MediaItem>().apply {
            addAll(sortedImages)
            addAll(sortedVideos)
        }
        // The list is sorted by SIZE_ORDER, not DEFAULT_ORDER, and the search below must use the
        // same comparator.
        Collections.sort(aggregatedList, MediaItem.SIZE_ORDER)

        val index = Collections.binarySearch(
            aggregatedList, mediaItem, MediaItem.SIZE_ORDER
        )

        // A miss maps to position 0, so callers always get a valid start index whenever the list
        // is not empty.
        return Pair(
            if (index >= 0) index else 0,
            aggregatedList
        )
    }

    suspend fun findMediaIndexByUri(
        mediaUri: Uri?,
        name: String?,
    ): Pair<Int, ArrayList<MediaItem>> {
        // The item is resolved before the list is chosen. With a name, the album list comes from
        // the lowercased name's hash used as the album id.
        val mediaItem = queryMediaByUri(mediaUri)

        val aggregatedList = if (name != null) {
            val nameHash = name.lowercase(Locale.ROOT).hashCode()
            createAlbumProcessor().getItemsByAlbumAndType(nameHash, 1)
        } else {
            ArrayList<MediaItem>().apply {
                addAll(sortedImages)
                addAll(sortedVideos)
                // Only this fallback list is sorted here. The album list from
                // getItemsByAlbumAndType is searched as returned, so it must already be in
                // DEFAULT_ORDER.
                Collections.sort(this, MediaItem.DEFAULT_ORDER)
            }
        }

        val index = Collections.binarySearch(
            aggregatedList, mediaItem, MediaItem.DEFAULT_ORDER
        )

        // As in findMediaIndex, a miss or an unresolved item falls back to index 0 instead of a
        // negative insertion point.
        return Pair(
            if (index < 0) 0 else index,
            aggregatedList
        )
    }
}
