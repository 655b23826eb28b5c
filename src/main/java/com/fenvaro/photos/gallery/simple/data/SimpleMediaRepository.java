package com.fenvaro.photos.gallery.simple.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import checks.ParamChecks;

import com.fenvaro.photos.gallery.data.DataSourceContract;
import com.fenvaro.photos.gallery.data.LoadListener;
import com.fenvaro.photos.gallery.data.MediaRepositoryImpl;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase;

import kotlin.Unit;

import app.compat.CompatUtils;

import app.gallery.dao.AppMediaDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import config.DisplayConfig;

import files.FileNames;


import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.db.migration.DatabaseMigration;

import photo.gallery.editor.R;

import app.sort.SortManager;

import app.util.CoroutineScopeProvider;
import app.util.ScreenUtil;
import app.util.StorageUtil;

public final class SimpleMediaRepository implements DataSourceContract {

    public static SimpleMediaRepository instance;

    /**
     * Every migration must be registered on the builder below, or opening an older database can
     * fail.
     */
    public static final DatabaseMigration migration23 = new DatabaseMigration(23);
    public static final DatabaseMigration migration24 = new DatabaseMigration(24);
    public static final DatabaseMigration migration25 = new DatabaseMigration(25);
    public static final DatabaseMigration migration26 = new DatabaseMigration(26);
    public static final DatabaseMigration migration27 = new DatabaseMigration(27);

    public final Context context;

    public final MediaRepositoryImpl mediaRepository;

    /** The scope the repository's own background work runs in. */
    public final CoroutineScope scope = new CoroutineScopeProvider();

    /** The one repository of the process, made on first use from the application context. */
    public static SimpleMediaRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (SimpleMediaRepository.class) {
                if (instance == null) {
                    instance = new SimpleMediaRepository(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Opening the database, filling the shared holder and computing the grid sizes all happen in
     * the constructor.
     */
    public SimpleMediaRepository(Context context) {
        this.context = context;
        ContentResolver contentResolver = context.getContentResolver();
        ParamChecks.checkExpressionValue("applicationContext.contentResolver", contentResolver);
        // The database name must stay fixed; changing it starts from an empty database.
        RoomDatabase.Builder<AppMediaDatabase> builder = Room.databaseBuilder(context, AppMediaDatabase.class, "cgallery-db");
        builder.addMigrations(SimpleMediaRepository.migration23);
        builder.addMigrations(SimpleMediaRepository.migration24);
        builder.addMigrations(SimpleMediaRepository.migration25);
        builder.addMigrations(SimpleMediaRepository.migration26);
        builder.addMigrations(SimpleMediaRepository.migration27);
        AppMediaDao appMediaDao = builder.build().mediaDao();
        ParamChecks.checkNotNull(appMediaDao);
        CompatUtils compatUtils = new CompatUtils();
        Object lock = MediaDataHolder.lock;
        MediaDataHolder holder;
        // Only the first repository creates the holder; later ones reuse its repository, even
        // though each opens a new database and DAO.
        synchronized (lock) {
            if (MediaDataHolder.instance == null) {
                MediaDataHolder.instance = new MediaDataHolder(context, contentResolver, appMediaDao, compatUtils);
            }
            holder = MediaDataHolder.instance;
            ParamChecks.checkNotNull(holder);
        }
        this.mediaRepository = holder.repository;
        LinkedHashMap sizeMap = ScreenUtil.sizeMap;
        // The item spacing is stored globally before any item size is computed, since the size
        // calls below may depend on it.
        ScreenUtil.gapPx = context.getResources().getDimensionPixelSize(R.dimen.item_media_spacing);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int heightPixels = metrics.heightPixels;
        // Using the longer side gives the same counts in portrait and landscape; for example, 2400
        // by 1080 with a 300 px item gives 2400 / 300 = 8.
        int max = Math.max(heightPixels, metrics.widthPixels);
        int mode = DisplayConfig.mode;
        boolean wide;
        // Display modes 3 and 6 count as wide.
        if (mode == 3 || mode == 6) {
            wide = true;
        } else {
            wide = false;
        }
        Map<Integer, Integer> map = ScreenUtil.sizeMap;
        // Wide layouts only use a fixed set of span counts.
        if (wide) {
            map.put(2, max / ScreenUtil.getItemSizeWithGap(2, 0));
            map.put(3, max / ScreenUtil.getItemSizeWithGap(3, 0));
            map.put(5, max / ScreenUtil.getItemSizeWithGap(5, 0));
            map.put(8, max / ScreenUtil.getItemSizeWithGap(8, 0));
            return;
        }
        // Non-wide layouts fill span counts 2 through 8 inclusive.
        int span = 2;
        while (span < 9) {
            int itemSize = ScreenUtil.getItemSizeWithGap(span, 0);
            map.put(span, max / itemSize);
            span++;
        }
    }

    @Override
    public final void onAlbumsLoaded(List list) {
        ParamChecks.checkParameter("mediaItems", list);
        this.mediaRepository.onAlbumsLoaded(list);
    }

    @Override
    public final void onImagesLoaded(ArrayList arrayList) {
    }

    @Override
    public final void onMediaChanged(ArrayList arrayList) {
        ParamChecks.checkParameter("mediaList", arrayList);
        this.mediaRepository.onMediaChanged(arrayList);
    }

    @Override
    public final void reload() {
        // Runs asynchronously; reload returns before the work finishes.
        BuildersKt.launch(new CoroutineScopeProvider(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> {
            ReleaseResourcesContinuationKt.releaseResources(this);
            return Unit.INSTANCE;
        });
    }

    @Override
    public final void onItemsDeleted(List list) {
        ParamChecks.checkParameter("mediaItems", list);
        this.mediaRepository.onItemsDeleted(list);
    }

    /**
     * Returns without suspending when the item is skipped; otherwise the removal runs on the
     * IO dispatcher.
     */
    public final Object syncMediaItem(MediaItem mediaItem, Continuation continuation) {
        // Items whose folder matches the cache path are left alone.
        if (ParamChecks.areEqual(FileNames.parentPath(mediaItem.filePath, false), StorageUtil.cachePath)) {
            return Unit.INSTANCE;
        }
        Object result = BuildersKt.withContext(Dispatchers.getIO(), (scope, cont) -> RemoveMediaItemCoroutineKt.removeMediaItemCoroutine(this, mediaItem, cont), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    // Data counts as preloading until both load flags of the repository are set.
    public final boolean shouldPreloadData() {
        MediaRepositoryImpl repository = this.mediaRepository;
        boolean preloading;
        if (repository.mediaLoaded && repository.albumsLoaded) {
            preloading = false;
        } else {
            preloading = true;
        }
        // Only builds a log message; it does not change the result.
        ParamChecks.checkParameter("msg", "dataPreloading: " + preloading);
        return preloading;
    }

    public final Object loadMediaWithFilter(List list, LoadListener loadListener, Continuation continuation) {
        Object result = BuildersKt.withContext(Dispatchers.getIO(), (scope, cont) -> UpdateMediaItemsKt.updateMediaItems(this, list, loadListener, cont), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    public final Object refreshItems(List list, Continuation continuation) {
        Object result = BuildersKt.withContext(Dispatchers.getIO(), (scope, cont) -> new DeleteMediaContinuation(this, list).execute(cont), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    /**
     * Unlike the other suspend helpers, this returns the coroutine's result instead of Unit.
     */
    public final Object loadMediaPage(int offset, int limit, SortManager sortManager, Continuation continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(), (scope, cont) -> new AlbumListBuilder(this, offset, limit, sortManager).invoke(cont), continuation);
    }

    /**
     * Both lists are checked first and are handed to the repository as removals, then additions.
     */
    public final void applyChanges(List list, List list2) {
        ParamChecks.checkParameter("removeItems", list);
        ParamChecks.checkParameter("addItems", list2);
        this.mediaRepository.replaceItems(list, list2);
    }
}
