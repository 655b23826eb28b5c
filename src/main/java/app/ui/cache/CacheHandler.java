/*
 * Bundles many unrelated callbacks into one class: the int type picks the role an instance plays
 * and the Object target holds that role's state. Each method casts target to the class it needs,
 * so calling a method on an instance built for another role throws ClassCastException. The roles
 * include naming, writing and locating Lottie cache files, copying streams to files with a pooled
 * buffer, and a small object pool. Others forward menu, pager, editor-setting and view callbacks.
 * The largest groups albums' media into time-based search sections.
 */
package app.ui.cache;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.n_2;
import androidx.appcompat.widget.ContentFrameLayout;
import androidx.viewpager2.widget.ViewPager2;

import editor.adapter.OnSelectListener;

import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.manager.l_2;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.RequestManager;
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;
import com.fenvaro.lib.photos.editor.widget.ShapeMarker;
import com.fenvaro.lib.photos.editor.widget.ShapeView;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.SearchResult;
import com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView;
import com.google.android.gms.internal.ads.fq;
import com.google.android.gms.internal.ads.nd_2;
import com.google.android.gms.internal.ads.qe_2;
import com.google.android.gms.internal.ads.rd_2;
import com.google.android.gms.internal.ads.uq;
import com.google.android.gms.internal.ads.v4_2;
import com.google.android.gms.internal.ads.vm;
import com.google.android.gms.internal.ads.z4_2;
import com.google.android.gms.internal.measurement.k3_2;

import androidx.work.impl.model.WorkSpec;

import menu.DispatchRunnable;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.SubMenuBuilder;

import util.AppPaths;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import adsapi.AdLoadListenerAdapter;
import adsapi.AdRequestType;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import accessibility.NodeProviderLegacy;
import accessibility.NodeProviderV26;
import accessibility.ViewCommand;

import checks.ParamChecks;

import app.editor.PhotoEditorListener;

import ads.client.AdsFlags;
import app.data.TimeItem;
import app.editor.model2.NamedValue;
import app.gallery.dao.AppMediaDao;
import app.gallery.dao.MediaItemDao;
import app.util.DateFormatter;
import com.bumptech.glide.load.model.ByteArrayLoader;
import androidx.emoji2.viewsintegration.EmojiTextViewHelper;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Encoder;
import events.CompletionListener;
import image.cache.PoolItem;
import androidx.arch.core.util.Function;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import util.FunctionComparator;
import util.MediaSortKey;

public class CacheHandler implements MenuPresenter.Callback, ContentFrameLayout.OnAttachListener, ViewCommand, Function, ByteArrayLoader.Converter, Encoder, DataRewinder, RequestManagerTreeNode, ShapeMarker, OnSelectListener, CompletionListener, v4_2 {

    // Selects which role this instance plays; the target's type depends on it.
    public final int type;
    /**
     * Shared state for every method; no method checks its runtime class before casting, so it must
     * match the role chosen by type.
     */
    public Object target;

    /**
     * The caller must pair type with a target of the class the intended methods cast to.
     */
    public CacheHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Every run of non-word characters is stripped from the key, so "a/b c" gives "abc"; isTemp
     * picks the temporary extension instead of the final one.
     */
    public static String cacheFileName(String key, com.airbnb.lottie.network.FileExtension format, boolean isTemp) {
        return "lottie_cache_"
                + key.replaceAll("\\W+", "") 
                + (isTemp ? format.tempExtension() : format.extension);
    }

    public CacheHandler(AppPaths provider) {
        this.type = 4;
        this.target = provider;
    }

    /**
     * A null dao fails in requireNonNullNamed before any field is written.
     */
    public CacheHandler(AppMediaDao dao) {
        this.type = 24;
        ParamChecks.requireNonNullNamed("mDao", dao);
        this.target = dao;
    }

    /**
     * rd_2.a runs first in every case. Only when both boolean flags read true is the work handed
     * to the fq.b executor, and the method returns at once. Otherwise the vm path runs on the
     * calling thread with the adapter's request.
     */
    public static void initAds(Context context, AdRequestType adRequest, AdLoadListenerAdapter adLoadCallbackAdAdapter, k3_2 onInitializationCompleteListener) {
        rd_2.a(context);
        if (((Boolean) qe_2.j.i()).booleanValue()) {
            nd_2 flag = rd_2.O8;
            if (((Boolean) AdsFlags.INSTANCE.flagReader.read(flag)).booleanValue()) {
                fq.b.execute(new DispatchRunnable(context, adRequest, adLoadCallbackAdAdapter, onInitializationCompleteListener, 8, 0));
                return;
            }
        }
        new vm(context, adRequest, adLoadCallbackAdAdapter.request, 0).i(onInitializationCompleteListener);
    }

    /**
     * Both node-creation hooks return null for any id, so no node is supplied.
     */
    public AccessibilityNodeInfoCompat createItem(int i_) {
        return null;
    }

    public AccessibilityNodeInfoCompat createFragment(int i_) {
        return null;
    }

    /**
     * 将 InputStream 中的数据经 byte[] 缓冲写入文件。
     *
     * @param object 数据源，存入新建的缓存文件。
     * @param file 写入数据的文件。
     * @param options 额外选项。
     * @return true - 写入成功，false - 写入过程出错。
     */
    @Override
    public boolean encode(Object object, File file, Options options) {
        // Target must be an ArrayPool; a 65536-byte buffer is borrowed from it and copies the
        // stream in chunks.
        InputStream data = (InputStream) object;
        byte[] buffer = (byte[]) ((ArrayPool) target).get(65536, byte[].class);
        boolean success = false;
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            int read;
            // Only the first read bytes of the buffer are written on each pass, so a short final
            // chunk adds no stale bytes.
            while ((read = data.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            os.close();

            // Success is set only after the copy and close both finish, so a failure while closing
            // also yields false.
            success = true;
        } catch (IOException e) {
            // An IOException never escapes; it is logged only when the tag is loggable at DEBUG,
            // and the method returns false.
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            // os stays null if opening the file threw. The buffer goes back to the pool in every
            // case, including failure.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // Do nothing.
                }
            }
            ((ArrayPool) target).put(buffer);
        }

        return success;
    }

    @Override
    public Class getDataClass() {
        // Matches convert, which hands callers an InputStream built from a byte array.
        return InputStream.class;
    }

    @Override
    public Object apply(Object object) {
        List fetchers = (List) object;

        // Only the first element is converted. A null or empty list gives null, and any further
        // elements are ignored.
        return fetchers != null && fetchers.size() > 0 ? ((WorkSpec.WorkInfoPojo) fetchers.get(0)).toWorkInfo() : null;
    }

    @Override
    public void cleanup() {
    }

    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // Closing a submenu also closes its root menu, with false passed, before the close is
        // forwarded.
        if (menu instanceof SubMenuBuilder) {
            menu.getRootMenu().close(false);
        }

        // Forwarding is skipped when target's C callback is unset.
        MenuPresenter.Callback callback = ((n_2)target).C;
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public boolean advancePage(View v) {
        // The next index comes from the view passed in, but the pager moved is the one in target's
        // D field. From item 3 it smooth-scrolls to 4. When user input is disabled nothing moves,
        // yet true is still returned.
        int nextItem = ((ViewPager2) v).getCurrentItem() + 1;
        ViewPager2 viewPager = ((androidx.viewpager2.widget.k_2)target).D;
        if (viewPager.isUserInputEnabled()) {
            viewPager.setCurrentItem(nextItem, true);
        }
        return true;
    }

    @Override
    public void e(z4_2 v) {
        ((uq) target).c(v);

    }

    @Override
    public Object rewindAndGet() {
        ((Buffer) (ByteBuffer) target).position(0);
        return target;
    }

    @Override
    public Object convert(byte[] bytes) {
        // ByteArrayInputStream reads the given array directly, so later changes to the array show
        // through.
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public Set getDescendants() {
        // Each element of target.a() contributes its B field when non-null. The HashSet drops
        // duplicates and is sized to the descendant count.
        Set descendants = ((l_2)target).a();
        HashSet requests = new HashSet(descendants.size());
        Iterator iterator = descendants.iterator();

        while(iterator.hasNext()) {
            l_2 descendant = (l_2)iterator.next();
            RequestManager request = descendant.B;
            if (request != null) {
                requests.add(request);
            }
        }

        return requests;
    }

    /**
     * 获取 {@link PoolItem}。
     *
     * @return 若队列中有缓存，返回已缓存对象，否则返回新建对象。
     */
    public final PoolItem obtainPoolItem() {
        PoolItem poolItem;
        // The queue is an ArrayDeque built by the type-16 constructor, which has no locking of its
        // own, so every access syncs on the queue itself. A new item is created outside the lock.
        synchronized (((Queue) target)) {
            poolItem = (PoolItem) ((Queue) target).poll();
        }
        if (poolItem == null) {
            poolItem = new PoolItem();
        }
        return poolItem;
    }

    /**
     * 回收 {@link PoolItem}。
     *
     * <p>队列中少于 10 个对象时才放回队列。
     *
     * @param object 被回收对象。
     */
    public final void releasePoolItem(PoolItem object) {
        synchronized (((Queue) target)) {
            // At the cap the released item is not queued and is simply dropped.
            if (((Queue) target).size() < 10) {
                ((Queue) target).offer(object);
            }
        }
    }

    public boolean handleResult(int requestCode, int resultCode, Bundle data) {
        // Always false, so no result is handled here.
        return false;
    }

    @Override
    public void onComplete() {
        (((SubsamplingScaleImageView) target).animationRunning) = false;
    }

    @Override
    public void onSelected(int position) {
        ((EditorSettingActivity)target).settingsChanged = true;

        ((EditorSettingActivity)target).imageSize = ((NamedValue) ((EditorSettingActivity)target).resolutionItems.get(position)).value;

        EditorSettingActivity settingActivity = (EditorSettingActivity) target;
        // Single-image editing and normal editing save the size under separate preference keys.
        if (((EditorSettingActivity)target).isSingleEditor) {
            EditorSettingActivity.saveIntPreference(settingActivity, "save_single_image_size", settingActivity.imageSize);
        } else {
            EditorSettingActivity.saveIntPreference(settingActivity, "save_image_size", settingActivity.imageSize);
        }

    }

    @Override
    public void onAttachedFromWindow() {

    }

    @Override
    public void onDetachedFromWindow() {

    }

    @Override
    public final boolean onOpenSubMenu(MenuBuilder subMenu) {
        // The target's main menu A is refused without recording anything.
        MenuBuilder mainMenu = ((n_2)target).A;
        if (subMenu == mainMenu) {
            return false;
        }

        ((n_2)target).W = ((SubMenuBuilder) subMenu).getItem().getItemId();

        MenuPresenter.Callback callback = ((n_2)target).C;
        return callback != null ? callback.onOpenSubMenu(subMenu) : false;
    }

    /**
     * Re-enables scrolling and removes the shape view from its window if it is shown.
     */
    public final void hideShapeView() {
        ((PhotoEditorListener)target).activity.scrollView.setCanScroll(true);
        // Scrolling is re-enabled even when the shape view is missing or hidden.
        if (((PhotoEditorListener)target).activity.shapeView != null && ((PhotoEditorListener)target).activity.shapeView.isShown()) {
            ShapeView shapeView = ((PhotoEditorListener)target).activity.shapeView;
            // A null windowManager means the view is already detached. Nulling it after removal
            // makes a second call do nothing.
            if (shapeView.windowManager != null) {
                // Alpha and visibility are cleared before the view is removed from the window.
                shapeView.setAlpha(0.0F);
                shapeView.floatImageView.setVisibility(View.GONE);
                shapeView.setVisibility(View.GONE);
                shapeView.windowManager.removeViewImmediate(shapeView);
                shapeView.windowManager = null;
            }
        }
    }

    /**
     * Writes the stream to a temporary file in the Lottie cache directory and closes the stream.
     */
    public final File writeToCache(String cacheKey, InputStream inputStream, com.airbnb.lottie.network.FileExtension format) throws IOException {
        // The temporary name is used, so the result is not yet under its final cache name.
        String cacheFileName = cacheFileName(cacheKey, format, true /* isTemp */);
        File file = new File(getLottieCacheDir(), cacheFileName);
        // The nested finally blocks close the output even when copying fails, and close the input
        // in every case, even if the file cannot be opened. Any IOException still reaches the
        // caller.
        try {
            OutputStream output = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                output.flush();
            } finally {
                output.close();
            }
        } finally {
            inputStream.close();
        }
        return file;
    }

    /**
     * Returns the directory used to cache Lottie composition files.
     */
    public final File getLottieCacheDir() {
        // Target must be a Context for this role.
        Context context = (Context) target;
        File file = new File(context.getCacheDir(), "lottie_network_cache");
        // A plain file with the directory's name is deleted first so that mkdirs can create the
        // directory. mkdirs' result is ignored, so the returned File may not exist.
        if (file.isFile()) {
            file.delete();
        }
        //noinspection ResultOfMethodCallIgnored
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }


    @Override
    final public String toString() {
        // Only type 20 adds the target's description to the text.
        switch (type) {
            case 20:
                return super.toString() + "{fragment=" + ((l_2)this.target) + "}";
            default:
                return super.toString();
        }

    }

    public CacheHandler(TextView textView) {
        this.type = 9;
        // A null view throws before any helper is built.
        if (textView == null) {
            throw new NullPointerException("textView cannot be null");
        }
        this.target = new EmojiTextViewHelper(textView);
    }

    public CacheHandler(int precomputedTextFuture) {
        type = precomputedTextFuture;

        // Type 16 makes the queue used by the pool methods. Any other value makes a node provider
        // chosen by SDK level 26 and bound to this instance.
        switch (type) {
            case 16:
                target = new ArrayDeque<>();
                break;
            default:
                if (Build.VERSION.SDK_INT >= 26) {
                    target = new NodeProviderV26(this);
                } else {
                    target = new NodeProviderLegacy(this);
                }
                break;
        }

    }

    public final ArrayList<TimeItem> buildSearchSections(int beginIndex) {
        // Target must be the media DAO. Images and videos are merged, then sorted with the
        // MediaSortKey comparator, so grouping follows that order.
        ParamChecks.requireNonNullNamed("mAppMediaDao", target);
        MediaItemDao dao = (MediaItemDao) target;
        ArrayList<MediaItem> imageList = dao.getImagesWithAddress();
        ArrayList<MediaItem> videoList = dao.getVideosWithAddress();
        ArrayList<MediaItem> mediaList = new ArrayList<>();
        mediaList.addAll(imageList);
        mediaList.addAll(videoList);
        CollectionsKt.sortWith(mediaList, new FunctionComparator(MediaSortKey.INSTANCE));
        HashMap<String, SearchResult> hashMap = new HashMap<>();
        for (MediaItem mediaItem : mediaList) {
            // Items without an album name are left out of every bucket.
            if (mediaItem.albumName != null) {
                if (hashMap.get(mediaItem.albumName) == null) {
                    // A new bucket starts with this first item, so its count becomes 1.
                    SearchResult searchResult = new SearchResult(mediaItem.albumName, mediaItem.albumName, 3519);
                    searchResult.list.add(mediaItem);
                    searchResult.count++;
                    String albumName = mediaItem.albumName;
                    hashMap.put(albumName, searchResult);
                } else {
                    SearchResult existingResult = hashMap.get(mediaItem.albumName);
                    ParamChecks.requireNonNull(existingResult);
                    existingResult.list.add(mediaItem);
                    existingResult.count++;
                }
            }
        }
        // HashMap iteration order is arbitrary, so the buckets are sorted by SearchResult's own
        // ordering afterwards.
        ArrayList<SearchResult> bucketList = new ArrayList<>();
        for (String albumName : hashMap.keySet()) {
            SearchResult bucketResult = hashMap.get(albumName);
            if (bucketResult != null) {
                bucketList.add(bucketResult);
            }
        }
        CollectionsKt.sort(bucketList);
        ArrayList<TimeItem> timeList = new ArrayList<>();
        for (SearchResult bucket : bucketList) {
            // Albums with fewer than 10 items produce no groups.
            if (bucket.list.size() >= 10) {
                ArrayList<MediaItem> arrayList = new ArrayList<>();
                List<MediaItem> list = bucket.list;
                long lastTime = list.get(0).dateAdded;
                boolean isNewGroup = true;
                for (int index = 1; index < list.size(); index++) {
                    DateFormatter dateFormatter = DateFormatter.INSTANCE;
                    long millis = list.get(index).dateAdded - lastTime;
                    // Each item is compared with the one before it, not with the start of the run,
                    // so a run can span many days. Division truncates toward zero: a gap of 36
                    // hours gives 1 and stays grouped, and 50 hours gives 2 and breaks the run. A
                    // gap of -20 hours gives 0 and stays grouped, while -36 hours gives -1 and
                    // breaks it.
                    int diffInDays = Integer.parseInt(String.valueOf(millis / 86400000));
                    boolean belongSameTime = diffInDays >= 0 && diffInDays < 2;
                    if (belongSameTime) {
                        // The first matching pair also adds the previous item, so a run includes
                        // its first member.
                        if (isNewGroup) {
                            arrayList.add(list.get(index - 1));
                            isNewGroup = false;
                        }
                        arrayList.add(list.get(index));
                    } else {
                        // At a gap, a run of 10 or more is deep-copied into a TimeItem stamped
                        // with lastTime, the date of the run's last item. Shorter runs are
                        // discarded.
                        if (arrayList.size() >= 10) {
                            ArrayList<MediaItem> copyList = new ArrayList<>();
                            for (MediaItem groupItem : arrayList) {
                                copyList.add(groupItem.copy());
                            }
                            timeList.add(new TimeItem(3, copyList, null, lastTime, 12));
                            arrayList.clear();
                        } else {
                            arrayList.clear();
                        }
                        isNewGroup = true;
                    }
                    lastTime = list.get(index).dateAdded;
                }
                // A run still open when the loop ends is emitted the same way, and only this
                // trailing run is also sorted by DATE_ORDER.
                if (arrayList.size() >= 10) {
                    ArrayList<MediaItem> list2 = new ArrayList<>();
                    for (MediaItem groupItem : arrayList) {
                        list2.add(groupItem.copy());
                    }
                    CollectionsKt.sortWith(list2, MediaItem.DATE_ORDER);
                    timeList.add(new TimeItem(3, list2, null, lastTime, 12));
                    arrayList.clear();
                } else {
                    arrayList.clear();
                }
            }
        }
        ArrayList<TimeItem> sectionList = new ArrayList<>();
        if (!timeList.isEmpty()) {
            CollectionsKt.sortWith(timeList, TimeItem.PAGING_CONFIG.comparator());
            // The first page gets a type-5 header in front, and its first group is marked type 4.
            if (beginIndex == 0) {
                timeList.get(0).itemType = 4;
                sectionList.add(0, new TimeItem(5, null, null, 0L, 30));
                // With more than two groups, the first two are added in full. Each later group
                // adds only its first item to one closing type-6 entry. For example, five groups
                // give a header, two groups and one entry with three thumbnails.
                if (timeList.size() > 2) {
                    ArrayList<MediaItem> simpleThumbList = new ArrayList<>();
                    int simpleItemCount = 2;
                    for (TimeItem item : timeList) {
                        if (simpleItemCount > 0) {
                            item.itemType = 4;
                            sectionList.add(item);
                        } else {
                            if (!((Collection<MediaItem>)item.data).isEmpty()) {
                                simpleThumbList.add((MediaItem) item.data.get(0));
                            }
                        }
                        simpleItemCount--;
                    }
                    sectionList.add(new TimeItem(6, simpleThumbList, null, 0L, 28));
                } else {
                    // With exactly two groups both are marked type 4; a single group keeps only
                    // the first mark.
                    if (timeList.size() == 2) {
                        timeList.get(1).itemType = 4;
                    }
                    sectionList.addAll(timeList);
                }
            } else {
                // Later pages return the groups from index 2 onward, which the first page showed
                // only as thumbnails. There is no header, and the result is empty when there are
                // two or fewer groups.
                for (int index = 2; index < timeList.size(); index++) {
                    TimeItem changeItem = timeList.get(index);
                    changeItem.itemType = 4;
                    sectionList.add(changeItem);
                }
            }
        }
        return sectionList;
    }
}
