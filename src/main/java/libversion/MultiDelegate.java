/*
 * Routes many unrelated callback interfaces through one class: each constructor stores a kind code
 * and a single target object, and each interface method casts that target to the one type it works
 * on, such as a drawer, a submenu popup, a byte buffer, a set of library versions or a media DAO.
 * Only create() branches on kind; every other method assumes the instance was built with a
 * matching target, and calling it on a mismatched instance fails with a ClassCastException. A few
 * methods hold real logic: grouping media by album, scheduling submenu hover actions, reading a
 * bounded byte buffer and loading a cursor into a map.
 */
package libversion;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.v0_2;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.a1_2;
import androidx.appcompat.widget.i2_2;
import androidx.appcompat.widget.k1_2;
import androidx.appcompat.widget.n_2;
import androidx.core.view.f1_2;
import androidx.core.view.n0_2;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.recyclerview.widget.m0_2;

import editor.adapter.OnSelectListener;
import ads.AdType;
import image.cache.DigestKey;
import image.cache.ResourceLruCache;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import collection.SmallMap;
import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment;
import checks.ParamChecks;
import app.gallery.dao.AppMediaDao;
import app.gallery.dao.MediaItemDao;
import drawable.DrawableResource;
import events.StateListener;
import extract.EntryReader;
import installer.ProfileSupport;
import layout.LayoutUtils;
import loader.LoadListener;
import loader.LoadResult;
import loader.LoadTask;
import menu.HoverRunnable;
import menu.MenuCallback;
import menu.MenuEntry;
import menu.MenuHolder;
import menu.MenuModel;
import menu.SubmenuPopup;
import options.TranscodeOptions;
import pool.ObjectFactory;
import profile.ResultCallback;
import report.TimingListener;
import com.bumptech.glide.load.engine.Resource;
import resource.Sticker;
import source.StickerSource;
import stats.TimedOperation;
import support.ValueEntry;
import androidx.core.util.Pair;
import transcode.Transcoder;
import androidx.core.util.Pools.Pool;

import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.google.android.gms.internal.ads.jr0;
import com.google.android.gms.internal.ads.py0;
import com.google.android.gms.internal.ads.ux0;
import com.google.android.gms.internal.consent_sdk.j_2;
import com.google.android.gms.internal.consent_sdk.k_2;
import com.google.android.gms.internal.consent_sdk.o0_2;
import com.google.android.gms.internal.measurement.i3_2;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.CollapsingToolbarInsets;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;

public class MultiDelegate implements k1_2, MenuCallback, i2_2, a1_2, StateListener, AccessibilityViewCommand, EntryReader, id.ModelCache,
        ObjectFactory, LoadListener, TimingListener, ResultCallback, OnSelectListener, jr0, ux0, o0_2, Transcoder, OnApplyWindowInsetsListener {
    public static volatile MultiDelegate instance;
    /**
     * Set by each constructor; only create() reads it, where 11 selects the sticker path and any
     * other value the digest path.
     */
    public final int kind;
    /**
     * The single object every method acts on; its runtime type depends on which constructor built
     * the instance.
     */
    public final Object target;

    /**
     * Wraps the array without copying and caps the readable bytes at i, so readShortAt treats only
     * the first i bytes as data.
     */
    public MultiDelegate(byte[] bArr, int i) {
        this.kind = 14;
        this.target = (ByteBuffer) ((Buffer) ByteBuffer.wrap(bArr).order(ByteOrder.BIG_ENDIAN)).limit(i);
    }

    @Override
    public Object b_3() {
        return new k_2((com.google.android.gms.internal.consent_sdk.c_2) ((com.google.android.gms.internal.consent_sdk.c_2) this.target).a);
    }

    /**
     * Removes only callbacks posted with menuModel as their token, such as the delayed hover
     * runnable scheduled by m().
     */
    @Override
    public final void c(MenuModel menuModel, MenuItem menuItem) {
        ((SubmenuPopup) this.target).handler.removeCallbacksAndMessages(menuModel);
    }

    /**
     * Closes the drawer holding view only when it is open and its lock mode is not 2, returning
     * true exactly when it closed it so the action counts as handled.
     */
    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        DrawerLayout drawerLayout = (DrawerLayout) this.target;
        drawerLayout.getClass();
        if (drawerLayout.isDrawerOpen(view) && drawerLayout.getDrawerLockMode(view) != 2) {
            drawerLayout.closeDrawer(view);
            return true;
        }
        return false;
    }

    /**
     * Duration is wall-clock milliseconds since startTime, so startTime must also come from
     * System.currentTimeMillis.
     */
    @Override
    public final void onCompleted(long startTime, int i) {
        ((TimedOperation) this.target).tracker.recordCompletion(System.currentTimeMillis() - startTime, i);
    }

    @Override
    public void onLoaded(LoadResult loadResult) {
        Object obj = this.target;
        ((LoadTask) obj).complete();
    }

    @Override
    public void g(j_2 consentInfo) {
        ((AtomicReference) this.target).set(consentInfo);
    }

    @Override
    public int readValue(Object obj) {
        return ((ValueEntry) obj).value;
    }

    /**
     * Kind 11 expects the target to be a Pair of a StickerSource and a Pool; every other kind
     * returns a fresh DigestKey over a new SHA-256 MessageDigest, so each key gets its own digest
     * instance.
     */
    @Override
    public Object create() {
        switch (this.kind) {
            case 11:
                Pair valuePair = (Pair) this.target;
                return new Sticker((StickerSource) valuePair.first, (Pool) valuePair.second);
            default:
                try {
                    return new DigestKey(MessageDigest.getInstance("SHA-256"));
                } catch (NoSuchAlgorithmException e) {
                    throw new RuntimeException(e);
                }
        }
    }

    /**
     * Passes the failure code first and the elapsed milliseconds second, with null for the two
     * middle arguments.
     */
    @Override
    public final void onFailed(long startTime, String str, int i) {
        ((TimedOperation) this.target).tracker.recordFailure(i, System.currentTimeMillis() - startTime, null, null, str);
    }

    /**
     * Keeps the insets only when n0_2.b reports true for the layout, otherwise stores null, and
     * writes and requests a new layout only when that stored value changes, so repeated identical
     * insets cause no relayout; system window insets are consumed either way.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        WindowInsetsCompat appliedInsets;
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) this.target;
        collapsingToolbarLayout.getClass();
        WeakHashMap weakHashMap = f1_2.a;
        if (n0_2.b(collapsingToolbarLayout)) {
            appliedInsets = insets;
        } else {
            appliedInsets = null;
        }
        if (!ParamChecks.areEqual(CollapsingToolbarInsets.get(collapsingToolbarLayout), appliedInsets)) {
            CollapsingToolbarInsets.set(collapsingToolbarLayout, appliedInsets);
            collapsingToolbarLayout.requestLayout();
        }
        return insets.consumeSystemWindowInsets();
    }

    @Override
    public boolean readFlag(Object obj) {
        return ((ValueEntry) obj).enabled;
    }

    /**
     * Cancels every pending hover callback, then finds the holder whose menu is this exact
     * menuModel (identity, not equals) and schedules a HoverRunnable 200 ms later for the holder
     * after it, or null when it is the last; a model not in the list schedules nothing.
     */
    @Override
    public void m(MenuModel menuModel, MenuEntry menuEntry) {
        SubmenuPopup popup = (SubmenuPopup) this.target;
        popup.handler.removeCallbacksAndMessages(null);
        int size = popup.menus.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                i = -1;
                break;
            } else if (menuModel == ((MenuHolder) popup.menus.get(i)).menu) {
                break;
            } else {
                i++;
            }
        }
        if (i == -1) {
            return;
        }
        // Example: with three holders and the model at index 2, next is 3, which is not below 3,
        // so holder stays null.
        int next = i + 1;
        MenuHolder holder = null;
        if (next < popup.menus.size()) {
            holder = (MenuHolder) popup.menus.get(next);
        }
        // The menuModel is the message token, which lets c() cancel exactly this model's pending
        // runnable.
        popup.handler.postAtTime(new HoverRunnable(this, holder, menuEntry, menuModel, 0), menuModel, SystemClock.uptimeMillis() + 200);
    }

    /**
     * If the overflow menu is showing the panel is closed; otherwise it is opened only when
     * onPreparePanel accepts the menu, so a refused prepare leaves it closed.
     */
    @Override
    public void onMenuChanged(MenuModel menuModel) {
        v0_2 actionBar = (v0_2) this.target;
        boolean menuShowing = false;
        ActionMenuView actionMenuView = actionBar.P.a.x;
        if (actionMenuView != null) {
            ActionMenuView presenter = actionMenuView;
            if (presenter != null && presenter.isOverflowMenuShowing()) {
                menuShowing = true;
            }
        }
        if (menuShowing) {
            actionBar.Q.onPanelClosed(108, menuModel);
        } else if (actionBar.Q.onPreparePanel(0, null, menuModel)) {
            actionBar.Q.onMenuOpened(108, menuModel);
        }
    }

    @Override
    public final void onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Always declines, so the selection is not consumed here.
     */
    @Override
    public boolean onItemSelected(MenuModel menuModel, MenuItem menuItem) {
        return false;
    }

    /**
     * The default callback is notified before the receiver's result code is set to the same value.
     */
    @Override
    public void onResult(int i, Object obj) {
        ProfileSupport.defaultCallback.onResult(i, obj);
        ((ProfileInstallReceiver) this.target).setResultCode(i);
    }

    /**
     * A null resource yields null; any other is wrapped with the stored Resources.
     */
    @Override
    public Resource transcode(Resource resource, TranscodeOptions options) {
        Resources resources = (Resources) this.target;
        return resource == null ? null : new DrawableResource(resources, resource);
    }

    /**
     * Maps choice 0, 1 and 2 to quality 100, 60 and 30; any other value leaves the quality
     * unchanged, yet settingsChanged is still set and the current quality is saved again.
     */
    @Override
    public void onSelected(int i) {
        EditorSettingActivity editorSettingActivity = (EditorSettingActivity) this.target;
        editorSettingActivity.settingsChanged = true;
        editorSettingActivity.getClass();
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    editorSettingActivity.imageQuality = 30;
                }
            } else {
                editorSettingActivity.imageQuality = 60;
            }
        } else {
            editorSettingActivity.imageQuality = 100;
        }
        EditorSettingActivity.saveIntPreference(editorSettingActivity, "save_image_quality", editorSettingActivity.imageQuality);
    }

    /**
     * Merges images and videos that carry an address, sorts them by the default media order, then
     * groups them by albumName into TimeLocationItem entries, keeping groups in the order their
     * first item appears after sorting and updating per-group counts of all, image and video
     * items; items with a null albumName are skipped.
     */
    public ArrayList getLocationImages() {
        AppMediaDao appMediaDao = (AppMediaDao) this.target;
        ArrayList arrayList = new ArrayList();
        try {
            ArrayList images = ((MediaItemDao) appMediaDao).getImagesWithAddress();
            ArrayList videos = ((MediaItemDao) appMediaDao).getVideosWithAddress();
            ArrayList arrayList2 = new ArrayList();
            arrayList2.addAll(images);
            arrayList2.addAll(videos);
            Collections.sort(arrayList2, MediaItem.DEFAULT_ORDER.getComparator());
            HashMap hashMap = new HashMap();
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                MediaItem next = (MediaItem) it.next();
                String str = next.albumName;
                if (str != null) {
                    TimeLocationItem timeLocationItem = (TimeLocationItem) hashMap.get(str);
                    // The map gives each album a single item while the list keeps the order groups
                    // were first created in.
                    if (timeLocationItem == null) {
                        timeLocationItem = new TimeLocationItem(str, 1, next, 206);
                        arrayList.add(timeLocationItem);
                        hashMap.put(str, timeLocationItem);
                    }
                    timeLocationItem.mediaList.add(next);
                    timeLocationItem.count++;
                    if (next instanceof ImageItem) {
                        timeLocationItem.imageCount++;
                    } else if (next instanceof VideoItem) {
                        timeLocationItem.videoCount++;
                    }
                    timeLocationItem.fileSize += next.orientation;
                }
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException is logged and the list built so far, possibly empty, is
            // returned instead of the error propagating.
            Log.e("AddressProcessor", "getLocationImage error: " + e);
        }
        return arrayList;
    }

    /**
     * Reads a big-endian short at absolute index i without moving the position, or returns -1 when
     * fewer than two bytes remain from i; position is 0, so remaining equals the limit. Example:
     * with a limit of 10, i = 8 reads bytes 8 and 9, while i = 9 returns -1.
     */
    public short readShortAt(int i) {
        if (((ByteBuffer) this.target).remaining() - i >= 2) {
            return ((ByteBuffer) this.target).getShort(i);
        }
        return -1;
    }

    /**
     * Both state callbacks do nothing.
     */
    @Override
    public void onStateChanged(int i) {
    }

    @Override
    public void onStateReset(int i) {
    }

    /**
     * Returns a read-only view of the live set rather than a copy, so later additions show
     * through; the lock covers only creating the view, not later iteration.
     */
    public Set snapshot() {
        Set<LibraryVersion> unmodifiableSet;
        synchronized (this.target) {
            unmodifiableSet = Collections.unmodifiableSet((Set) this.target);
        }
        return unmodifiableSet;
    }

    @Override
    public py0 zza_8() {
        com.google.android.gms.ads.nonagon.signalgeneration.b_2 signalGenerator = (com.google.android.gms.ads.nonagon.signalgeneration.b_2) this.target;
        return (py0) signalGenerator.Q3(signalGenerator.A, null, AdType.BANNER.name(), null, null).c.b();
    }

    /**
     * Loads two-column rows as key/value strings; a null cursor or zero rows yields the shared
     * empty map, and once a cursor is obtained it is closed on every path.
     */
    public Object queryMap() {
        i3_2 provider = (i3_2) this.target;
        Cursor query = provider.a.query(provider.b, i3_2.i, null, null, null);
        if (query == null) {
            return Collections.emptyMap();
        }
        try {
            int count = query.getCount();
            if (count == 0) {
                return Collections.emptyMap();
            }
            // small result sets use the compact map
            Map map = count <= 256 ? new SmallMap(count) : new HashMap(count, 1.0f);
            while (query.moveToNext()) {
                map.put(query.getString(0), query.getString(1));
            }
            return map;
        } finally {
            query.close();
        }
    }

    /**
     * Generic constructor; obj must be of the type that the methods used with this kind cast the
     * target to.
     */
    public MultiDelegate(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * The argument is not used; the instance starts with an empty HashSet that snapshot() locks on
     * and exposes.
     */
    public MultiDelegate(LayoutUtils expandedLibraryVersionSet) {
        this.kind = 0;
        this.target = new HashSet();
    }

    public MultiDelegate(Resources resources) {
        this.kind = 15;
        this.target = resources;
    }

    /**
     * Rejects a null host before storing it.
     */
    public MultiDelegate(FreeBackgroundFragment backgroundListHost) {
        this.kind = 26;
        ParamChecks.requireNonNull(backgroundListHost);
        this.target = backgroundListHost;
    }

    /**
     * The int argument is not used; the cache is given this instance.
     */
    public MultiDelegate(int i) {
        this.kind = 13;
        this.target = new ResourceLruCache(this);
    }

    /**
     * Builds the gesture detector with a null handler argument.
     */
    public MultiDelegate(Context context, m0_2 gestureListener) {
        this.kind = 6;
        this.target = new GestureDetector(context, gestureListener, null);
    }

    /**
     * Fails fast on a null DAO, naming it in the check.
     */
    public MultiDelegate(AppMediaDao appMediaDao) {
        this.kind = 18;
        ParamChecks.checkNotNull("mAppMediaDao", appMediaDao);
        this.target = appMediaDao;
    }
}
