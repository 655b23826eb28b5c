/*
 * Bundles many unrelated helpers into one class that stores its state in four untyped slots, first
 * to fourth, and records in kind which constructor filled them. Each constructor puts its own
 * types into the slots, and each method casts the slots back to the types that one constructor
 * stored. Calling a method on an instance built by a different constructor fails with
 * ClassCastException, or with NullPointerException where a slot was left unset. Some methods are
 * meant to be used together on one instance: updateState and interpolatePoint share four stroke
 * points, the scope methods walk a chain of parent instances, and the fragment methods share one
 * list and one map.
 */
package app.gallery.media;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Path;
import android.graphics.Typeface;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.u2_2;
import androidx.emoji2.text.r_2;
import androidx.fragment.app.q0_2;
import androidx.fragment.app.s0_2;
import androidx.fragment.app.v0_2;
import androidx.fragment.app.x_2;
import androidx.lifecycle.l1_2;
import androidx.room.i0_2;
import androidx.room.z_2;

import actionmode.ActionModeWrapper;
import actionmode.SupportActionMode;

import alloc.CollageDebugFlags;

import analytics.CollageEditorHost;
import analytics.LoggerHolder;
import analytics.ParamChecks;
import analytics.Reporter;

import app.compat.CompatUtils;
import app.data.ImageItemCreator;
import app.data.VideoItemFactory;
import app.editor.model2.StrokePoint;
import app.gallery.dao.AppMediaDao;
import app.gallery.dao.MediaItemDao;
import app.model.MediaItemLists;
import app.ui2.AsyncInflateThread;
import app.ui2.CompatLayoutInflater;
import app.ui2.MessageHandler;
import app.util.StorageUtil;

import bounds.Anchor;
import bounds.Extent;

import checks.Checks;

import collection.ArrayMap;
import collection.LongSparseArray;
import collection.SimpleArrayMap;

import com.fenvaro.lib.photos.editor.activity.StorageActivity;
import com.fenvaro.lib.photos.editor.view.TipClickListener;
import com.fenvaro.lib.photos.editor.view.TipDialog;
import com.fenvaro.photos.gallery.data.ContentChangeObserver;
import com.fenvaro.photos.gallery.data.DataSourceContract;
import com.fenvaro.photos.gallery.data.LoadListener;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.fenvaro.photos.gallery.simple.base.BaseGalleryActivity;
import com.google.android.gms.internal.ads.vc1;
import com.google.android.gms.internal.consent_sdk.y_2;
import com.google.android.gms.internal.measurement.d1_2;
import com.google.android.gms.internal.measurement.d3_2;
import com.google.android.gms.internal.measurement.la_2;
import com.google.android.gms.internal.measurement.n_2;
import com.google.android.gms.internal.measurement.u_2;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.q_2;

import emoji.EmojiMetadataList;

import exif.ExifReader;

import fileutil.FileNames;
import fileutil.FileUtils;

import filters.FilterConstants;

import format.LayoutUtils;

import menu.MenuBuilder;
import menu.MenuItemWrapper;
import menu.MenuWrapper;

import menuitem.SupportMenuItem;

import nio.FileMover;

import pools.IndexedVariable;
import pools.SimplePool;

import scripting.ModuleRegistry;

import sqlite.SupportSQLiteStatement;

import streams.AppPaths;

import tabs.TabsService;

import tasks.TaskExecutor;

import workdb.InsertionAdapter;
import workdb.SharedStatement;
import workdb.StoredEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.file.CopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.k_2;

import kotlinx.coroutines.e0_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photo.gallery.editor.R;

/**
 * The three interfaces only work on matching instances: the action mode callbacks need kind 1,
 * onConfirm and onCancel need kind 11, and construct needs kind 25.
 */
public final class FreeGroup implements androidx.appcompat.view.ActionMode.Callback, TipClickListener, ObjectConstructor<Object> {
    /**
     * Set once by every constructor; toString reads it, and the int constructor chooses what to
     * put in the slots from it.
     */
    public final int kind;

    // 单例模式实例
    public static FreeGroup instance;
    public static FreeGroup fallbackInstance;
    /**
     * The meaning of each slot depends on the constructor that ran, so read that constructor
     * before using a slot in a new method.
     */
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    /**获取实例*/
    public static synchronized FreeGroup getInstance(Context context, TaskExecutor config) {
        if (instance == null) {
            instance = new FreeGroup(context, config);
        }
        return instance;
    }

    public FreeGroup(Context context, TaskExecutor config) {
        kind = 0;
        // The trackers keep the application context rather than the caller's context, so they do
        // not hold on to a short-lived component.
        Context resolvedContext = context.getApplicationContext();
        first = new BatteryChargingTracker(resolvedContext, config);
        second = new BatteryNotLowTracker(resolvedContext, config);
        third = new NetworkStateTracker(resolvedContext, config);
        fourth = new StorageNotLowTracker(resolvedContext, config);
    }

    // 自定义的中值计算方法
    public static float midpoint(float a, float b) {
        return (float) ((a + b) / 2.0);
    }

    /**
     * Caches one MenuWrapper per MenuBuilder in fourth, so repeated callbacks for the same menu
     * get the same wrapper. Only non-null wrappers are stored, so a null from getOrDefault always
     * means the menu has not been seen yet.
     */
    public final Menu getMenuWrapper(MenuBuilder menu) {
        Object menuWrapper = ((SimpleArrayMap) fourth).getOrDefault(menu, null);
        if (menuWrapper == null) {
            menuWrapper = new MenuWrapper((Context) second, menu);
            ((SimpleArrayMap) fourth).put(menu, menuWrapper);
        }

        return (Menu) menuWrapper;
    }

    // 二次贝塞尔插值，宽度线性插值
    public final StrokePoint interpolatePoint(double progress) {
        double startX = ((StrokePoint) fourth).x;
        double controlX = ((StrokePoint) first).x;
        float x = (float) ((controlX - startX) * 2.0 * progress
                + (((StrokePoint) second).x - controlX * 2.0 + startX) * progress * progress + startX);
        double startY = ((StrokePoint) fourth).y;
        double controlY = ((StrokePoint) first).y;
        float y = (float) ((controlY - startY) * 2.0 * progress
                + (((StrokePoint) second).y - controlY * 2.0 + startY) * progress * progress + startY);
        double startWidth = ((StrokePoint) fourth).width;
        float width = (float) ((((StrokePoint) second).width - startWidth) * progress + startWidth);
        // A new point is returned, so calling this repeatedly for several t values leaves the four
        // stored points unchanged.
        StrokePoint point = new StrokePoint();
        point.set(x, y, width);
        return point;
    }

    /**
     * Used on a kind 9 instance. The insert and the o call run inside try, and k runs in finally,
     * so k follows whether the insert succeeds or throws; if the insert throws, o is skipped.
     */
    public final void insertEntity(StoredEntity entity) {
        ((z_2) first).b();
        ((z_2) first).c();
        try {
            ((androidx.room.d_2) second).h(entity);
            ((z_2) first).o();
        } finally {
            ((z_2) first).k();
        }
    }

    /**
     * Removing through the values view drops the whole entry, key included, for every null value.
     * This clears the null placeholders that removeActiveFragment leaves in the same map.
     */
    public final void removeNullValues() {
        ((HashMap) second).values().removeAll(Collections.singleton(null));
    }

    /**
     * Holds the monitor of first, the lock object a kind 23 instance creates, for the length of
     * the call on third.
     */
    public final void flushPending() {
        synchronized (first) {
            androidx.activity.i_2.v(third);
        }
    }

    /**
     * A non-null bundle is stored under key; a null bundle removes the key. Either way the bundle
     * that was stored there before is returned, or null if there was none.
     */
    public final Bundle setBundle(Bundle eventParameters, String key) {
        return eventParameters != null
                ? (Bundle) ((HashMap) third).put(key, eventParameters)
                : (Bundle) ((HashMap) third).remove(key);
    }

    /**
     * Loads the bundle lazily from preferences under the key in first and caches it in third, so
     * preferences are read only until a bundle is cached. The stored text is a JSON array of
     * objects with "n" for the name, "t" for the type and "v" for the value as a string. Example:
     * [{"n":"a","t":"l","v":"5"}] puts the long 5 under "a".
     */
    public final Bundle getPersistedBundle() {
        if (((Bundle) third) == null) {
            String p = ((CollageEditorHost) fourth)
                    .getPreferences()
                    .getString((String) first, null);

            if (p != null) {
                try {
                    Bundle bundle = new Bundle();

                    JSONArray array = new JSONArray(p);

                    for (int i = 0; i < array.length(); i++) {
                        // The try around each element means one bad entry is dropped and logged
                        // while the other entries still load.
                        try {
                            JSONObject json = array.getJSONObject(i);

                            String name = json.getString("n");
                            String type = json.getString("t");

                            switch (type) {
                                case "s":
                                    bundle.putString(name, json.getString("v"));
                                    break;
                                case "d":
                                    bundle.putDouble(name, Double.parseDouble(json.getString("v")));
                                    break;
                                case "l":
                                    bundle.putLong(name, Long.parseLong(json.getString("v")));
                                    break;
                                // Only the codes "s", "d" and "l" are read; an entry with any
                                // other type code is logged and skipped.
                                default:
                                    Reporter reporter =
                                            ((LoggerHolder)
                                                    ((CollageEditorHost)
                                                            fourth).owner).reporter;
                                    LoggerHolder.ensureReady(reporter);
                                    reporter.warnings.logValue(
                                            "Unrecognized persisted bundle type. Type",
                                            type
                                    );
                                    break;
                            }
                        } catch (JSONException | NumberFormatException e) {
                            Reporter reporter =
                                    ((LoggerHolder)
                                            ((CollageEditorHost)
                                                    fourth).owner).reporter;
                            LoggerHolder.ensureReady(reporter);
                            reporter.warnings.log(
                                    "Error reading value from SharedPreferences. Value dropped"
                            );
                        }
                    }

                    // The cache is set only after the whole array has been read; if the array
                    // itself cannot be parsed, third stays null.
                    third = bundle;
                } catch (JSONException e) {
                    Reporter reporter =
                            ((LoggerHolder)
                                    ((CollageEditorHost)
                                            fourth).owner).reporter;
                    LoggerHolder.ensureReady(reporter);
                    reporter.warnings.log(
                            "Error loading bundle from SharedPreferences. Values will be lost"
                    );
                }
            }

            // When nothing was stored or parsing failed, the default bundle from second is cached
            // and returned itself, not a copy, so changes to it are seen by later calls.
            if (((Bundle) third) == null) {
                third = (Bundle) second;
            }
        }

        return (Bundle) third;
    }

    /**
     * Used on a kind 19 instance, where first is the interpreter and third the root scope. Each
     * statement goes through y_2.W; a result of type o_2 or m_2 is passed on to the interpreter
     * with the given scope. The result of the last statement is returned, or n_2.h if there are no
     * statements.
     */
    public final n_2 evaluateAll(FreeGroup scope, d3_2... statements) {
        n_2 last = n_2.h;

        for (d3_2 statement : statements) {
            last = y_2.W(statement);
            Checks.checkNotNull((FreeGroup) third);
            if (last instanceof com.google.android.gms.internal.measurement.o_2
                    || last instanceof com.google.android.gms.internal.measurement.m_2) {
                last = ((u_2) first).s(scope, last);
            }
        }

        return last;
    }

    /**
     * The child scope has this instance as parent and shares the same interpreter, so names it
     * does not hold are looked up here.
     */
    public final FreeGroup createChildScope() {
        return new FreeGroup(this, (u_2) second);
    }

    public final n_2 evaluate(n_2 expression) {
        return ((u_2) second).s(this, expression);
    }

    /**
     * A null bundle is treated as empty, and an empty bundle removes the key instead of storing an
     * empty array. The array written uses the same n, t and v layout that getPersistedBundle
     * reads.
     */
    public final void savePersistedBundle(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        SharedPreferences.Editor editor = ((CollageEditorHost) fourth).getPreferences().edit();
        if (bundle.size() == 0) {
            editor.remove((String) first);
        } else {
            String key = (String) first;
            JSONArray array = new JSONArray();

            // Null values are skipped without a log entry. The value is stored as text through
            // toString; for example the Double 1.5 becomes "1.5", which Double.parseDouble reads
            // back.
            for (String name : bundle.keySet()) {
                Object value = bundle.get(name);

                if (value != null) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("n", name);
                        object.put("v", value.toString());

                        if (value instanceof String) {
                            object.put("t", "s");
                        } else if (value instanceof Long) {
                            object.put("t", "l");
                        } else {
                            // Only String, Long and Double values are written; any other type,
                            // Integer included, is logged and left out, and the object built for
                            // it is dropped.
                            if (!(value instanceof Double)) {
                                Reporter reporter =
                                        ((LoggerHolder)
                                                ((CollageEditorHost)
                                                        fourth).owner).reporter;
                                LoggerHolder.ensureReady(reporter);
                                reporter.warnings.logValue(
                                        "Cannot serialize bundle value to SharedPreferences. Type",
                                        value.getClass()
                                );
                                continue;
                            }
                            object.put("t", "d");
                        }

                        array.put(object);
                    } catch (JSONException e) {
                        Reporter reporter =
                                ((LoggerHolder)
                                        ((CollageEditorHost)
                                                fourth).owner).reporter;
                        LoggerHolder.ensureReady(reporter);
                        reporter.warnings.logValue(
                                "Cannot serialize bundle value to SharedPreferences",
                                e
                        );
                    }
                }
            }

            editor.putString(key, array.toString());
        }
        // apply writes to preferences in the background. The cache in third then holds the passed
        // bundle, including any values that were left out of the stored text.
        editor.apply();
        third = bundle;
    }

    /**
     * Evaluates the block's entries in the order of the indices from block.j(), each in this
     * scope. The loop stops at the first result that is an f_2 and returns that result; an empty
     * block returns n_2.h.
     */
    public final n_2 evaluateBlock(com.google.android.gms.internal.measurement.d_2 block) {
        n_2 last = n_2.h;

        Iterator iterator = block.j();
        while (iterator.hasNext()) {
            int index = (Integer) iterator.next();
            last = ((u_2) second).s(this, block.h(index));

            if (last instanceof com.google.android.gms.internal.measurement.f_2) {
                break;
            }
        }
        return last;
    }

    /**
     * Checks this scope's bindings in third first, then each parent in turn. If no scope up to the
     * root holds the name, this throws IllegalArgumentException, for example "x is not defined".
     */
    public final n_2 lookup(String name) {
        if (((Map<String, n_2>) third).containsKey(name)) {
            return ((Map<String, n_2>) third).get(name);
        }
        FreeGroup parent = (FreeGroup) first;
        if (parent == null) {
            throw new IllegalArgumentException(
                    String.format("%s is not defined", name)
            );
        }
        return parent.lookup(name);
    }

    /**
     * Always binds in this scope, so a name held by a parent is shadowed rather than changed.
     * Names present in fourth are left untouched, and a null value removes the local binding.
     */
    public final void declare(String name, n_2 value) {
        if (((Map<String, n_2>) fourth).containsKey(name)) {
            return;
        }
        if (value == null) {
            ((Map<String, n_2>) third).remove(name);
        } else {
            ((Map<String, n_2>) third).put(name, value);
        }
    }

    /**
     * A name that is not bound here but is defined in some ancestor is assigned where it already
     * lives. Example: the root holds x and a child assigns x, so the root's x changes; a new name
     * y is bound in the child. The fourth check happens only in the scope that ends up writing.
     */
    public final void assign(String name, n_2 value) {
        if (!((Map<String, n_2>) third).containsKey(name)) {
            FreeGroup parent = (FreeGroup) first;
            if (parent != null && parent.isDefined(name)) {
                ((FreeGroup) first).assign(name, value);
                return;
            }
        }
        if (((Map<String, n_2>) fourth).containsKey(name)) {
            return;
        }
        if (value == null) {
            ((Map<String, n_2>) third).remove(name);
            return;
        }
        ((Map<String, n_2>) third).put(name, value);
    }

    /**
     * Walks the same parent chain as lookup but returns false instead of throwing.
     */
    public final boolean isDefined(String name) {
        if (((Map<String, n_2>) third).containsKey(name)) {
            return true;
        }
        FreeGroup parent = (FreeGroup) first;
        if (parent != null) {
            return parent.isDefined(name);
        }
        return false;
    }

    @Override
    public final boolean onActionItemClicked(SupportActionMode mode, MenuItem item) {
        // Translates the callback for the framework ActionMode.Callback held in first. The mode
        // and item are wrapped using the context in second, and getActionModeWrapper reuses a
        // wrapper already made for the same mode.
        ActionMode.Callback wrapper = (ActionMode.Callback) first;
        return wrapper.onActionItemClicked(this.getActionModeWrapper(mode), new MenuItemWrapper((Context) second, (SupportMenuItem) item));
    }

    @Override
    public final boolean onPrepareActionMode(SupportActionMode mode, MenuBuilder menu) {
        ActionMode.Callback wrapper = (ActionMode.Callback) first;
        // getMenuWrapper passes the same wrapper here as in onCreateActionMode, so the callback
        // sees one Menu object for one MenuBuilder.
        return wrapper.onPrepareActionMode(this.getActionModeWrapper(mode), this.getMenuWrapper(menu));
    }

    /**
     * Finishes the activity without setting a result.
     */
    @Override
    public final void onCancel() {
        ((StorageActivity) fourth).finish();
    }

    @Override
    public final void onDestroyActionMode(SupportActionMode mode) {
        ((ActionMode.Callback) first).onDestroyActionMode(this.getActionModeWrapper(mode));
    }

    @Override
    public final boolean onCreateActionMode(SupportActionMode mode, MenuBuilder menu) {
        ActionMode.Callback wrapper = (ActionMode.Callback) first;
        return wrapper.onCreateActionMode(this.getActionModeWrapper(mode), this.getMenuWrapper(menu));
    }

    @Override
    public final void onConfirm() {
        // If the storage path in first is non-empty, the path in second is returned to the caller;
        // otherwise the activity's rootPath is returned. The value -1 is Activity.RESULT_OK.
        if (!TextUtils.isEmpty((String) first)) {
            StorageActivity activity = (StorageActivity) fourth;
            Intent intent = new Intent();
            intent.putExtra("storagePath", (String) second);
            activity.setResult(-1, intent);
        } else {
            StorageActivity activity = (StorageActivity) fourth;
            Intent intent = new Intent();
            intent.putExtra("storagePath", activity.rootPath);
            activity.setResult(-1, intent);
        }
        ((TipDialog) third).dismiss();
        ((StorageActivity) fourth).finish();
        ((StorageActivity) fourth).overridePendingTransition(0, R.anim.editor_slide_right_out);
    }

    /**
     * A fragment already in the list throws IllegalStateException. The add happens under the
     * list's lock because getFragmentsSnapshot copies the list under the same lock.
     */
    public final void addFragment(x_2 fragment) {
        if (((ArrayList) first).contains(fragment)) {
            throw new IllegalStateException("Fragment already added: " + fragment);
        }
        synchronized ((ArrayList) first) {
            ((ArrayList) first).add(fragment);
        }

        fragment.J = true;
    }

    /**
     * Moves the four-point window along by one input point. The new start is the old end, the new
     * control is the previous raw point, and the new end is the midpoint between the previous and
     * the new raw point. Example: previous raw (0,0,2) and new (10,0,4) give the end (5,0,3). The
     * copies must run in this order, because second and third are overwritten after fourth and
     * first have copied them.
     */
    public final void updateState(StrokePoint point) {
        float newX = point.x;
        float newY = point.y;
        float newRadius = point.width;
        ((StrokePoint) fourth).set((StrokePoint) second);
        ((StrokePoint) first).set((StrokePoint) third);
        ((StrokePoint) second).set(
                midpoint(((StrokePoint) third).x, newX),
                midpoint(((StrokePoint) third).y, newY),
                midpoint(((StrokePoint) third).width, newRadius)
        );
        ((StrokePoint) third).set(newX, newY, newRadius);
    }

    /**
     * Pairs the state set with its animator and records the pair in first. Every animator added
     * gets the same listener from fourth, which a kind 22 instance builds with this.
     */
    public final void addAnimatorListener(int[] stateSet, ValueAnimator animator) {
        CompatUtils tuple = new CompatUtils(stateSet, animator);
        animator.addListener((Animator.AnimatorListener) fourth);
        ((ArrayList) first).add(tuple);
    }

    @Override
    public final Object construct() {
        try {
            // Uses the allocator chosen in the kind 25 constructor for the class in second. Any
            // failure is wrapped in a RuntimeException that names the generic type in third.
            return ((CollageDebugFlags) first).newInstance((Class) second);
        } catch (Exception e) {
            throw new RuntimeException("Unable to invoke no-args constructor for " + (Type) third + ". Registering an InstanceCreator with Gson for this type may fix this problem.", e);
        }
    }

    /** 按键删除记录 */
    public final void deleteByPath(String filePath) {
        ((z_2) first).b();
        SupportSQLiteStatement statement = ((i0_2) third).a();
        if (filePath == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, filePath);
        }

        ((z_2) first).c();
        try {
            statement.executeUpdateDelete();
            ((z_2) first).o();
        } finally {
            ((z_2) first).k();
            ((i0_2) third).c(statement);
        }
    }

    /** 清空表中的数据 */
    public final void deleteAll() {
        ((z_2) first).b();
        SupportSQLiteStatement statement = ((i0_2) fourth).a();
        ((z_2) first).c();
        try {
            statement.executeUpdateDelete();
            ((z_2) first).o();
        } finally {
            ((z_2) first).k();
            ((i0_2) fourth).c(statement);
        }
    }

    /**
     * Sorts a graph depth first, with second mapping each node to the list of nodes it points to.
     * A node is appended only after all of its neighbours, so those neighbours always come before
     * it. Example: A→[B] and B→[C] give [C, B, A]. temporaryStack holds the current path; meeting
     * a node already on it, as in A→B→A, throws.
     */
    public final void visit(Object node,
                            ArrayList<Object> arrayList,
                            HashSet<Object> temporaryStack) {
        // A node that is already output is skipped, so a shared neighbour appears only once.
        if (arrayList.contains(node)) {
            return;
        }
        if (temporaryStack.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        temporaryStack.add(node);
        ArrayList neighbors = (ArrayList) ((SimpleArrayMap) second).getOrDefault(
                node,
                null
        );
        if (neighbors != null) {
            final int size = neighbors.size();
            for (int i = 0; i < size; i++) {
                visit(neighbors.get(i), arrayList, temporaryStack);
            }
        }
        temporaryStack.remove(node);
        arrayList.add(node);
    }

    @Override
    public final String toString() {
        // Only kind 13 gets a custom string, and it prints three of the four paths; fourth is not
        // shown.
        switch (kind) {
            case 13:
                return "StrokePath{wholePath=" + (Path) first + ", leftPath=" + (Path) second + ", rightPath=" + (Path) third + "}";
            default:
                return super.toString();
        }
    }

    /**
     * The map in second is keyed by the fragment's D value. A key that already has a non-null
     * manager is kept; a null placeholder is replaced.
     */
    public final void addActiveFragment(v0_2 fragmentManager) {
        x_2 fragment = fragmentManager.c;
        String who = fragment.D;
        if (((HashMap<String, v0_2>) second).get(who) != null) return;
        ((HashMap<String, v0_2>) second).put(fragment.D, fragmentManager);
        if (q0_2.L(2)) {
            Log.v("FragmentManager", "Added fragment to active set " + fragment);
        }
    }

    public final void removeActiveFragment(v0_2 fragmentManager) {
        x_2 fragment = fragmentManager.c;
        if (fragment.Z) {
            ((s0_2) fourth).g(fragment);
        }

        // Changes the map only if the key maps to this exact manager. The entry is set to null
        // rather than removed, which leaves a placeholder that getFragmentsOrNulls reports and
        // removeNullValues clears.
        if (((HashMap<String, v0_2>) second).get(fragment.D) != fragmentManager) return;
        v0_2 previous = ((HashMap<String, v0_2>) second).put(fragment.D, null);
        if (previous == null) return;
        if (q0_2.L(2)) {
            Log.v("FragmentManager", "Removed fragment from active set " + fragment);
        }
    }

    /**
     * Returns null both for an unknown key and for a null placeholder.
     */
    public final x_2 findActiveFragment(String tag) {
        v0_2 fragmentManager = ((HashMap<String, v0_2>) second).get(tag);
        return fragmentManager != null ? fragmentManager.c : null;
    }

    /**
     * For each non-null entry whose fragment does not match, the search recurses into the instance
     * reached through fragment.S.c. It returns the first match in the map's iteration order, or
     * null.
     */
    public final x_2 findFragmentDeep(String tag) {
        for (v0_2 fm : ((HashMap<String, v0_2>) second).values()) {
            if (fm != null) {
                x_2 fragment = fm.c;
                if (!tag.equals(fragment.D)) {
                    fragment = fragment.S.c.findFragmentDeep(tag);
                }
                if (fragment != null) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * Searches the cache for a wrapper around the same mode, compared by identity. If none is
     * found, a new wrapper is created, cached and returned.
     */
    public final ActionModeWrapper getActionModeWrapper(SupportActionMode mode) {
        int size = ((ArrayList<ActionModeWrapper>) third).size();
        for (int index = 0; index < size; ++index) {
            ActionModeWrapper wrapper = ((ArrayList<ActionModeWrapper>) third).get(index);
            if (wrapper != null && wrapper.wrapped == mode) {
                return wrapper;
            }
        }
        ActionModeWrapper wrapper = new ActionModeWrapper((Context) second, mode);
        ((ArrayList<ActionModeWrapper>) third).add(wrapper);
        return wrapper;
    }

    /**
     * Returns a new list of the non-null managers only; changing it does not change the map.
     */
    public final ArrayList getActiveFragments() {
        Collection map = ((HashMap) second).values();
        ArrayList arrayList = new ArrayList();
        Iterator iterator = map.iterator();
        while (iterator.hasNext()) {
            Object each = iterator.next();
            v0_2 fragmentManager = (v0_2) each;
            if (fragmentManager != null) {
                arrayList.add(fragmentManager);
            }
        }
        return arrayList;
    }

    /**
     * Adds one element per map entry, with null kept for each placeholder, so the list size equals
     * the map size.
     */
    public final ArrayList getFragmentsOrNulls() {
        Collection map = ((HashMap) second).values();
        ArrayList arrayList = new ArrayList();

        for (Object fragmentManager : map) {
            v0_2 fragmentManager2 = (v0_2) fragmentManager;
            if (fragmentManager2 != null) {
                x_2 fragment = fragmentManager2.c;
                arrayList.add(fragment);
            } else {
                arrayList.add(null);
            }
        }

        return arrayList;
    }

    /**
     * The empty check runs without the lock and returns an immutable empty list. Otherwise the
     * list is copied under its lock, so callers can iterate over the copy while addFragment keeps
     * adding.
     */
    public final List getFragmentsSnapshot() {
        if (((ArrayList) first).isEmpty()) {
            return Collections.emptyList();
        }

        synchronized ((ArrayList) first) {
            return new ArrayList<x_2>((ArrayList) first);
        }
    }

    public FreeGroup(
            FreeGroup freeGroup,
            u_2 interpreter
    ) {

        // third holds this scope's bindings and fourth the names that declare and assign leave
        // alone. first is the parent, which is null for a root scope, and second is the
        // interpreter that all scopes in one chain share.
        kind = 20;
        third = new HashMap<String, n_2>();
        fourth = new HashMap<String, n_2>();
        first = freeGroup;
        second = interpreter;
    }

    public FreeGroup(CollageEditorHost host) {
        kind = 21;
        fourth = host;
        MediaItemLists.checkNotEmpty("default_event_parameters");
        first = "default_event_parameters";
        // This empty bundle is what getPersistedBundle returns when nothing usable is stored.
        second = new Bundle();
    }

    public FreeGroup(Anchor startAnchor, Anchor endAnchor, Extent startExtent, Extent endExtent) {
        // Stores two anchors and two extents, in the order they are given.
        kind = 10;
        first = startAnchor;
        second = endAnchor;
        third = startExtent;
        fourth = endExtent;
    }

    public FreeGroup(int kind) {
        this.kind = kind;
        switch (kind) {
            case 5:
                // Kind 5 sets up the graph that visit uses, kept as adjacency lists in second.
                first = new SimplePool(10, 1);
                second = new SimpleArrayMap();
                third = new ArrayList<>();
                fourth = new HashSet<>();
                return;
            case 17:
                fourth = Collections.emptyList();
                return;
            // Kind 19 builds a root scope and a child scope, both using one interpreter. require
            // is bound in the root, and since the root has no parent, assign binds it there. The
            // registry gets the "internal.platform" module, and "runtime.counter" starts at 0.0.
            case 19: {
                u_2 interpreter = new u_2(0);
                first = interpreter;
                FreeGroup rootScope = new FreeGroup(null, interpreter);
                third = rootScope;
                second = rootScope.createChildScope();
                ModuleRegistry registry = new ModuleRegistry(4);
                fourth = registry;
                ((FreeGroup) third).assign("require", new la_2(registry));
                ModuleRegistry moduleRegistry = (ModuleRegistry) fourth;
                d1_2 platform = d1_2.x;
                ((Map) moduleRegistry.modules).put("internal.platform", platform);
                ((FreeGroup) third).assign("runtime.counter", new com.google.android.gms.internal.measurement.g_2(0.0));
                return;
            }
            // Kind 7 sets up the fragment store: first is the added list, second the active map
            // and third the saved bundles used by setBundle.
            case 7:
                first = new ArrayList<>();
                second = new HashMap<>();
                third = new HashMap<>();
                return;
            case 8:
                first = new ArrayMap();
                second = new SparseArray<>();
                third = new LongSparseArray();
                fourth = new ArrayMap();
                return;
            // Kind 12 sets up the four points that updateState moves and interpolatePoint reads.
            case 12:
                first = new StrokePoint();
                second = new StrokePoint();
                third = new StrokePoint();
                fourth = new StrokePoint();
                return;
            case 13:
                first = new Path();
                second = new Path();
                third = new Path();
                fourth = new Path();
                return;
            case 22:
                first = new ArrayList<>();
                second = null;
                third = null;
                // The listener is built with this, so every animator passed to addAnimatorListener
                // reports to the same listener.
                fourth = new androidx.appcompat.widget.d_2(7, this);
                return;
            case 23:
                first = new Object();
                // The handler uses the main looper, so its messages are handled on the main thread
                // whatever thread built this instance.
                second = new Handler(Looper.getMainLooper(), new MessageHandler(6, this));
                return;
            default:
                // Every int not named in the cases, 0 included, gets three pools of 256 and an
                // array of 32 IndexedVariable slots.
                first = new SimplePool(256, 0);
                second = new SimplePool(256, 0);
                third = new SimplePool(256, 0);
                fourth = new IndexedVariable[32];
        }
    }

    public FreeGroup(z_2 database) {
        // Kind 9: insertEntity uses the insertion adapter, deleteByPath uses third and deleteAll
        // uses fourth.
        kind = 9;
        first = database;
        second = new InsertionAdapter(this, database, 4);
        third = new SharedStatement(this, database, 0);
        fourth = new SharedStatement(this, database, 1);
    }

    public FreeGroup(
            vc1 connection,
            TabsService service,
            ComponentName componentName,
            Context context
    ) {
        kind = 3;
        // Stores the connection, service, component name and context as they are given.
        fourth = connection;
        first = service;
        second = componentName;
        third = context;
    }

    public FreeGroup(Typeface typeface, EmojiMetadataList metadataList) {
        kind = 6;
        fourth = typeface;
        first = metadataList;
        third = new androidx.emoji2.text.x_2(1024);
        // Two chars are reserved for each entry, because a code point outside the basic plane
        // takes two UTF-16 chars. Example: 3 entries give an array of 6 chars.
        second = new char[((EmojiMetadataList) first).size() * 2];
        int size = ((EmojiMetadataList) first).size();
        for (int i = 0; i < size; i++) {
            r_2 metadata = new r_2(this, i);
            // Each code point is written at offset i*2; a code point in the basic plane fills only
            // the first of its two chars.
            Character.toChars(metadata.c(), (char[]) second, i * 2);
            e0_2.d("invalid metadata codepoint length", metadata.b() > 0);
            ((androidx.emoji2.text.x_2) third).a(metadata, 0, metadata.b() - 1);
        }
    }

    public FreeGroup(BaseGalleryActivity galleryActivity) {
        kind = 2;

        // The message handler is created before the Handler because the Handler uses it as its
        // callback. The Handler is bound to the looper of the thread that builds this instance.
        fourth = new MessageHandler(0, this);
        first = new CompatLayoutInflater(galleryActivity);
        second = new Handler((Handler.Callback) fourth);
        third = AsyncInflateThread.INSTANCE;
    }

    public FreeGroup(Context context, ActionMode.Callback callback) {
        // Kind 1 adapts support action modes to the framework callback; third caches mode wrappers
        // and fourth caches menu wrappers.
        kind = 1;
        second = context;
        first = callback;
        third = new ArrayList<>();
        fourth = new SimpleArrayMap();
    }

    /**
     * Chooses an allocator once, trying each fallback only if the one before it threw. The order
     * is sun.misc.Unsafe's allocateInstance, then ObjectStreamClass.newInstance with the
     * constructor id for Object, then ObjectInputStream.newInstance, and finally q_2.
     */
    public FreeGroup(u_2 interpreter, Class type, Type genericType) {
        kind = 25;
        fourth = interpreter;
        second = type;
        third = genericType;

        CollageDebugFlags allocator;
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field unsafeField = unsafeClass.getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            Object unsafe = unsafeField.get(null);
            Method allocateInstance = unsafeClass.getMethod("allocateInstance", Class.class);
            allocator = new com.google.gson.internal.n_2(unsafe, allocateInstance);
        } catch (Exception unsafeError) {
            try {
                Method getConstructorId = ObjectStreamClass.class.getDeclaredMethod("getConstructorId", Class.class);
                getConstructorId.setAccessible(true);
                int constructorId = (Integer) getConstructorId.invoke(null, Object.class);
                Method newInstance = ObjectStreamClass.class.getDeclaredMethod("newInstance", Class.class, int.class);
                newInstance.setAccessible(true);
                allocator = new com.google.gson.internal.o_2(constructorId, newInstance);
            } catch (Exception streamClassError) {
                try {
                    Method newInstance = ObjectInputStream.class.getDeclaredMethod("newInstance", Class.class, Class.class);
                    newInstance.setAccessible(true);
                    allocator = new com.google.gson.internal.p_2(newInstance);
                } catch (Exception inputStreamError) {
                    allocator = new q_2();
                }
            }
        }

        first = allocator;
    }

    public FreeGroup(StorageActivity activity, String storagePath, String resultPath, TipDialog dialog) {
        // Stores the activity, the storage path, the result path and the dialog that onConfirm and
        // onCancel read.
        kind = 11;
        fourth = activity;
        first = storagePath;
        second = resultPath;
        third = dialog;
    }
}
