/*
 * RecyclerView adapter for a media grid. It picks a row type from each item's class and the
 * drag-enabled flag, inflates the matching layout, and binds either a media cell or a native ad
 * row. Rows live in an AsyncListDiffer on most API levels, but on API 29 submitList swaps a plain
 * ArrayList and notifies the whole set. getCurrentList chooses between the two, so every read uses
 * the same source. Holders can come from an optional preload cache, Glide preloading clones a
 * shared request builder per thumbnail, and subclasses add their own row types through
 * createCustomViewHolder.
 */
package app.gallery.adapter2;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.l1_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.AsyncListDiffer;

import app.data.BaseMediaItem;
import app.data.SimpleMediaItem;
import app.gallery.listener.HolderListener;
import app.task.Job;
import app.ui.MediaHolder;
import app.ui.MediaViewHolder;
import app.ui.NativeAdHolder;
import app.ui.VideoHolder;

import com.bumptech.glide.RequestBuilder;
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotoSelectionCallbacks;
import com.fenvaro.photos.gallery.data.bean.GroupItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.fenvaro.photos.gallery.simple.ui.ItemTypeSource;
import com.fenvaro.photos.gallery.simple.ui.MediaPreloadScrollListener;
import com.fenvaro.photos.gallery.simple.ui.ViewHolderPool;
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment;
import com.fenvaro.photos.gallery.simple.ui.media.MediaDiffListener;
import com.fenvaro.promotion.ads.helper.AdsHelper;

import ga.AdsConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.Executor;

import kotlin.collections.EmptyList;

import photo.gallery.editor.R;

import checks.ParamChecks;

import theme.ThemeHelper;

public abstract class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements com.bumptech.glide.ListPreloader.PreloadModelProvider, ItemTypeSource {
    public final MediaDiffListener differListener;
    public final AsyncListDiffer differ;
    public final HolderListener holderListener;
    public int pendingPosition;
    /**
     * Optional; when null, onCreateViewHolder builds every holder directly.
     */
    public MediaPreloadScrollListener holderCache;
    public final LayoutInflater inflater;
    /**
     * Backing list that is read and written only on API 29; on other levels the rows come from the
     * differ.
     */
    public final ArrayList items;
    /**
     * onBindViewHolder binds only the first element, to every native ad row; an empty list leaves
     * those rows unbound.
     */
    public final ArrayList nativeAds;
    public boolean initialized;
    /**
     * Set only while the adapter is attached to a RecyclerView; it is null before attaching and
     * after detaching.
     */
    public RecyclerView recyclerView;
    /**
     * Template request taken from the callbacks; getPreloadRequestBuilder clones it for each item,
     * so the per-item load never touches this instance.
     */
    public final RequestBuilder glideRequests;

    public MediaAdapter(LayoutInflater inflater, MediaDiffListener differListener, PhotoSelectionCallbacks callbacks) {
        ParamChecks.checkParameter("differListener", differListener);
        ParamChecks.checkParameter("holderListener", callbacks);

        this.inflater = inflater;
        this.differListener = differListener;
        holderListener = callbacks;
        items = new ArrayList();
        nativeAds = new ArrayList();
        this.initialized = true;
        differ = new AsyncListDiffer(this, new l1_2());
        // On API 29 submitList never feeds the differ, so no list listener is attached; submitList
        // acts on the listener's fragment itself instead.
        if (Build.VERSION.SDK_INT != 29) {
            differ.addListListener(differListener);
        }

        PhotoSelectionCallbacks holderCallbacks = (PhotoSelectionCallbacks) callbacks;
        RequestBuilder glideRequests = holderCallbacks.getRequestBuilder();
        this.glideRequests = glideRequests;
    }

    /**
     * Marks every current row as changed without any structural change, so visible rows are
     * rebound in place; with 0 rows the range is empty.
     */
    public final void refreshAll() {
        int itemCount = getItemCount();
        notifyItemRangeChanged(0, itemCount);
    }

    public final void submitList(List items) {
        if (Build.VERSION.SDK_INT != 29) {
            // A newer call supersedes an older diff still running in the background.
            this.differ.submitList(items);
            return;
        }

        // On API 29 the list is swapped directly instead of going through the async differ.
        List currentList = getCurrentList();
        ArrayList items2 = this.items;
        items2.clear();
        if (items != null) {
            items2.addAll(items);
        }
        notifyDataSetChanged();

        // From here on, a null submission counts as an empty list for the checks below.
        if (items == null) {
            items = EmptyList.INSTANCE;
        }
        MediaDiffListener listener = differListener;
        listener.getClass();
        int flag = BaseMediaFragment.DEFAULT_VALUE;
        BaseMediaFragment fragment = listener.fragment;
        ParamChecks.checkParameter("this$0", fragment);
        ParamChecks.checkParameter("<anonymous parameter 0>", currentList);
        ParamChecks.checkParameter("<anonymous parameter 1>", items);
        // Runs only after the swap, and only while the fragment's inDetail flag is set.
        if (fragment.inDetail) {
            fragment.saveSelection(null);
        }
    }

    @Override
    public final int getItemCount() {
        // Counts through getCurrentList, so the count matches whichever list the current API level
        // uses.
        return getCurrentList().size();
    }

    @Override
    public final long getItemId(int position) {
        // Out-of-range positions give a null item and therefore the id -1, as do rows that are
        // neither groups nor media; groups are tested before media.
        BaseMediaItem item = getItemAt(position);
        if (item instanceof GroupItem) {
            return ((GroupItem) item).groupId;
        } else if (item instanceof MediaItem) {
            return ((MediaItem) item).mediaId;
        }
        return -1L;
    }

    @Override
    public int getItemViewType(int position) {
        BaseMediaItem item = getItemAt(position);
        HolderListener listener = holderListener;
        // Images are tested before videos, and drag mode selects the small-icon layouts: a video
        // gets 8 with drag enabled and 5 without.
        if (item instanceof ImageItem) {
            if (((PhotoSelectionCallbacks) listener).isDragEnabled()) return 7;
            return 6;
        } else if (item instanceof VideoItem) {
            if (((PhotoSelectionCallbacks) listener).isDragEnabled()) return 8;
            return 5;
        } else if (item instanceof SimpleMediaItem) {
            return 4;
        }
        // Type 0 has no layout in this class and goes to createCustomViewHolder, which throws
        // unless a subclass handles it.
        return 0;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        ParamChecks.checkParameter("recyclerView", recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseMediaItem item = getItemAt(position);
        // Positions outside the list have no item, so nothing is bound.
        if (item == null) {
            return;
        }

        // Holder and item must match; any other pairing falls through to the ad check and, failing
        // that, binds nothing.
        if ((holder instanceof MediaHolder) && (item instanceof MediaItem)) {
            ((MediaHolder) holder).bindMedia((MediaItem) item);
            return;
        }

        if ((holder instanceof NativeAdHolder) && (item instanceof SimpleMediaItem)) {
            NativeAdHolder adHolder = (NativeAdHolder) holder;
            ArrayList ads = this.nativeAds;
            // Every native ad row binds the first loaded ad whatever its position; with none
            // loaded the row is left as it was.
            Object firstAd = ads.isEmpty() ? null : ads.get(0);
            Job adJob = (Job) firstAd;
            if (adJob == null) {
                return;
            }

            Context context = adHolder.itemView.getContext();
            ParamChecks.checkValue("itemView.context", context);
            boolean isDark = app.theme.ThemeHelper.getInstance(context).isDarkMode();
            // -1 and -16777216 are opaque white and opaque black as ARGB ints, and the body text
            // uses the same color at 7F alpha, roughly half opacity.
            int textColor = isDark ? -1 : -16777216;

            adHolder.headlineView.setTextColor(textColor);
            adHolder.callToActionView.setTextColor(textColor);

            String bodyColor = isDark ? "#7FFFFFFF" : "#7F000000";
            adHolder.bodyView.setTextColor(Color.parseColor(bodyColor));

            ViewGroup nativeView = adHolder.nativeView;
            ViewGroup.LayoutParams nativeParams = nativeView.getLayoutParams();
            if (nativeParams != null) {
                // Height goes back to wrap content and alpha to 1, so the ad view shows at its
                // content size and fully opaque whatever a reused holder carried before.
                nativeParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            nativeView.setAlpha(1.0f);

            View container = adHolder.nativeContainer;
            ViewGroup.LayoutParams containerParams = container.getLayoutParams();
            if (containerParams != null) {
                containerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            container.setAlpha(1.0f);

            Context adContext = nativeView.getContext();
            ParamChecks.checkValue("mNativeAdView.context", adContext);
            Application app = (Application) adContext.getApplicationContext();
            // Without an Application context there is no AdsHelper to look up, so binding stops
            // here.
            if (app == null) {
                return;
            }

            AdsConfig config = AdsHelper.Companion;
            AdsHelper helper = ThemeHelper.getAdsHelper(app);
            helper.getClass();

            ArrayList loadedAds = helper.adSources;
            // The helper receives a fresh iterator from the start of its ad sources, along with
            // the chosen ad and the native view; nothing is bound when it has no sources.
            if (!loadedAds.isEmpty()) {
                ListIterator it = loadedAds.listIterator();
                helper.bindNativeAd(it, adJob, nativeView);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ParamChecks.checkParameter("parent", viewGroup);
        // This cast means holders can be created only inside a RecyclerView parent; any other
        // ViewGroup throws ClassCastException.
        RecyclerView parent = (RecyclerView) viewGroup;
        RecyclerView.ViewHolder holder;
        MediaPreloadScrollListener listener = this.holderCache;
        if (listener != null) {
            // The flag is cleared before the call, so the preload pass runs only once, on the
            // first holder creation.
            if (listener.preloadEnabled) {
                listener.preloadEnabled = false;
                listener.preloadForScroll(parent);
            }
            ViewHolderPool pool = (ViewHolderPool) listener.holderCache.get(viewType);
            // A pooled holder of the same view type is reused when one is available. Otherwise the
            // cache's type source creates it, and that source may be a different MediaAdapter than
            // this one.
            if (pool != null && (holder = (RecyclerView.ViewHolder) pool.acquire()) != null) {
                return holder;
            }
            MediaAdapter adapter = (MediaAdapter) listener.typeSource;
            return adapter.createViewHolderForType(parent, viewType);
        }
        return createViewHolderForType(parent, viewType);
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        ParamChecks.checkParameter("recyclerView", recyclerView);
        this.recyclerView = null;
    }

    public final RecyclerView.ViewHolder createViewHolderForType(RecyclerView parent, int viewType) {
        ParamChecks.checkParameter("parent", parent);
        HolderListener listener = this.holderListener;

        switch (viewType) {
            case 4:
                // attachToRoot is false because RecyclerView attaches the holder's view itself;
                // the parent only supplies the layout params.
                View nativeView = this.inflater.inflate(R.layout.holder_native_item, parent, false);
                ParamChecks.checkValue("layoutInflater.inflate(\n…lse\n                    )", nativeView);
                return new NativeAdHolder(nativeView);

            case 5:
                View videoView = this.inflater.inflate(R.layout.holder_media_item_video, parent, false);
                ParamChecks.checkValue("layoutInflater.inflate(\n…lse\n                    )", videoView);
                // Types 5 and 8 both produce a VideoHolder, and 6 and 7 both produce a
                // MediaViewHolder; only the inflated layout differs.
                return createVideoHolder(videoView);

            case 6:
                View imageView = this.inflater.inflate(R.layout.holder_media_item_image, parent, false);
                ParamChecks.checkValue("layoutInflater.inflate(\n…lse\n                    )", imageView);
                return new MediaViewHolder(imageView, listener);

            case 7:
                View imageWithIcon = this.inflater.inflate(R.layout.holder_media_item_image_with_small_icon, parent, false);
                ParamChecks.checkValue("layoutInflater.inflate(\n…lse\n                    )", imageWithIcon);
                return new MediaViewHolder(imageWithIcon, listener);

            case 8:
                View videoWithIcon = this.inflater.inflate(R.layout.holder_media_item_video_with_small_icon, parent, false);
                ParamChecks.checkValue("layoutInflater.inflate(\n…lse\n                    )", videoWithIcon);
                return createVideoHolder(videoWithIcon);

            default:
                // Type 0 and any type a subclass defines arrive here.
                return createCustomViewHolder(parent, viewType);
        }
    }

    /**
     * The holders of a subclass's own view types (timeline headers and buttons, picker cells); the
     * plain grid has none.
     */
    public RecyclerView.ViewHolder createCustomViewHolder(RecyclerView parent, int viewType) {
        throw new IllegalArgumentException("Unknown view type " + viewType);
    }

    public final int indexOfMediaItem(MediaItem target) {
        ParamChecks.checkParameter("mediaItem", target);
        int count = getCurrentList().size();
        // Linear scan that matches on mediaId rather than object identity, so an equal item from a
        // newer list is still found. It returns the first match, skips non-media rows, and gives
        // -1 when nothing matches.
        for (int i = 0; i < count; i++) {
            BaseMediaItem item = (BaseMediaItem) getCurrentList().get(i);
            if (item instanceof MediaItem) {
                if (target.mediaId == ((MediaItem) item).mediaId) {
                    return i;
                }
            }
        }
        return -1;
    }

    public final List getCurrentList() {
        // On API 29 this is the mutable backing list itself, the same object that submitList
        // clears and refills.
        if (Build.VERSION.SDK_INT == 29) {
            return this.items;
        }
        List list = this.differ.getCurrentList();
        ParamChecks.checkValue("mDiffer.currentList", list);
        return list;
    }

    public final BaseMediaItem getItemAt(int index) {
        // Bounds are checked instead of letting get throw; with 10 rows, index 10 or -1 yields
        // null.
        if (index >= 0 && index < getCurrentList().size()) {
            return (BaseMediaItem) getCurrentList().get(index);
        }
        return null;
    }

    /** Glide preloads the thumbnail of the media item at a position; other rows preload nothing. */
    @Override
    public final List getPreloadItems(int position) {
        BaseMediaItem item = getItemAt(position);
        if (item instanceof MediaItem) {
            return Collections.singletonList(item);
        }
        return Collections.emptyList();
    }

    @Override
    public final RequestBuilder getPreloadRequestBuilder(Object item) {
        // The cast holds because getPreloadItems only ever returns MediaItem entries.
        return glideRequests.clone().load(((MediaItem) item).getQueryUri());
    }

    public final VideoHolder createVideoHolder(View view) {
        return new VideoHolder(view, this.holderListener);
    }
}
