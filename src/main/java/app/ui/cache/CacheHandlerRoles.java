// The first commit's CacheHandler roles that copy library internals nothing in the app calls; left out of the build (see README).
package app.ui.cache;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.n_2;
import androidx.appcompat.widget.r_2;
import androidx.viewpager2.widget.ViewPager2;
import editor.adapter.OnSelectListener;
import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.manager.l_2;
import com.bumptech.glide.manager.o_2;
import com.bumptech.glide.w_2;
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
import menu.MenuCallback;
import menu.MenuModel;
import menu.SubMenuModel;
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
import accessibility.NodeInfo;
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

/** CacheHandler's library-copy roles that nothing calls (menu presenter, ads init, accessibility provider, request-manager tree, animation end); out of the build. */
final class CacheHandlerRoles {
    public static void initAds(Context context, AdRequestType adRequest, AdLoadListenerAdapter adLoadCallbackAdAdapter, k3_2 onInitializationCompleteListener) {
        rd_2.a(context);
        // The dispatched path is taken only when both flags are on; otherwise loading starts
        // directly with the request taken from the adapter.
        if (((Boolean) qe_2.j.i()).booleanValue()) {
            nd_2 flag = rd_2.O8;
            if (((Boolean) AdsFlags.INSTANCE.flagReader.read(flag)).booleanValue()) {
                fq.b.execute(new DispatchRunnable(context, adRequest, adLoadCallbackAdAdapter, onInitializationCompleteListener, 8, 0));
                return;
            }
        }
        new vm(context, adRequest, adLoadCallbackAdAdapter.request, 0).i(onInitializationCompleteListener);
    }

    public NodeInfo createItem(int i_) {
        return null;
    }

    public NodeInfo createFragment(int i_) {
        return null;
    }

    @Override
    public final void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
        // Closing a submenu closes its whole root menu before the callback is told.
        if (menu instanceof SubMenuModel) {
            menu.getRootMenu().close(false);
        }

        MenuCallback callback = ((n_2)target).C;
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public boolean advancePage(View v) {
        // The next page index comes from the pager passed in, but the move is done on the stored
        // pager, and only when its P flag is set; true is returned either way.
        int nextItem = ((ViewPager2) v).getCurrentItem() + 1;
        ViewPager2 viewPager = ((androidx.viewpager2.widget.k_2)target).D;
        if (viewPager.P) {
            viewPager.d(nextItem, true);
        }
        return true;
    }

    @Override
    public void e(z4_2 v) {
        ((uq) target).c(v);

    }

    @Override
    public Set i() {
        Set descendants = ((l_2)target).a();
        // Collects the non-null requests of all descendants; the set keeps each request only once.
        HashSet requests = new HashSet(descendants.size());
        Iterator iterator = descendants.iterator();

        while(iterator.hasNext()) {
            l_2 descendant = (l_2)iterator.next();
            w_2 request = descendant.B;
            if (request != null) {
                requests.add(request);
            }
        }

        return requests;
    }

    @Override
    public void onComplete() {
        (((SubsamplingScaleImageView) target).animationRunning) = false;
    }

    @Override
    public void s() {

    }

    @Override
    public void q() {

    }

    @Override
    public final boolean onSubMenuSelected(MenuModel subMenu) {
        MenuModel mainMenu = ((n_2)target).A;
        // Selecting the main menu itself is not reported to the callback and returns false.
        if (subMenu == mainMenu) {
            return false;
        }

        ((n_2)target).W = ((SubMenuModel) subMenu).item.itemId;

        MenuCallback callback = ((n_2)target).C;
        return callback != null ? callback.onSubMenuSelected(subMenu) : false;
    }

    @Override
    final public String toString() {
        switch (type) {
            case 20:
                return super.toString() + "{fragment=" + ((l_2)this.target) + "}";
            default:
                return super.toString();
        }

    }

    public CacheHandler(int precomputedTextFuture) {
        type = precomputedTextFuture;

        // Type 16 makes this instance a queue-backed pool; every other type gets an accessibility
        // node provider chosen by SDK level, with the V26 one on API 26 and above.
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

}
