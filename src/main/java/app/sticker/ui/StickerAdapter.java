/*
 * Feeds three sticker grids from one raw item list. onCreateViewHolder picks the row layout and
 * holder from viewType, and onBindViewHolder reads each model's download state, progress and file
 * fields to show the preview and the download controls. All previews go through one Glide
 * RequestBuilder prepared in the constructor. Progress reaches the rows through the update
 * methods, which patch the stored model and request a redraw of that row. A download button tap
 * ends in onDownloadClick, which enqueues the work and lets the listener page observe it; the
 * holders read items and listener directly.
 */
package app.sticker.ui;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.fenvaro.lib.photos.mivarex.view.CircleProgressView;

import media.model.DocumentModel;
import media.model.PdfModel;
import media.model.TextModel;
import util.AppPaths;

import photo.gallery.editor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One adapter for three grids picked by viewType: 0 free, 2 splicing, any other value poster; each
 * item list must hold the matching model type.
 */
public final class StickerAdapter extends RecyclerView.Adapter {

    /**
     * Fixed per adapter; selects the layout, holder, model type and binding path.
     */
    public final int viewType;
    /**
     * The adapter's own list; every viewType reads it with a cast to its model type, TextModel,
     * PdfModel or DocumentModel.
     */
    public final ArrayList items;
    /**
     * Shared Glide request with placeholder, error image and the rounded transform; each bind
     * calls load on it for one image.
     */
    public final RequestBuilder requestBuilder;
    public final LayoutInflater inflater;
    /**
     * The page that owns the grid; onDownloadClick needs it to be a Fragment and FreeViewHolder
     * casts it to MivaRexFragment.
     */
    public Object listener;
    /**
     * When false, binding hides the progress ring, percent text and download icon in state 1 rows.
     */
    public boolean downloading = true;
    /** A page's custom tile background (-1: none); set by the poster shop page. */
    public int backgroundColor = -1;

    public StickerAdapter(FragmentActivity context, RequestManager requestManager, List list, boolean downloading, int viewType) {
        this.viewType = viewType;
        ArrayList arrayList = new ArrayList();
        items = arrayList;
        // Overwritten two lines below by the argument, which is the value that stays.
        this.downloading = true;
        this.inflater = LayoutInflater.from(context);
        this.downloading = downloading;
        // A null or empty list leaves the copy empty; otherwise the elements are copied in, so
        // later adds or removes on the caller's list are not seen here.
        if (list != null && list.size() > 0) {
            arrayList.clear();
            arrayList.addAll(list);
        }

        int radius = context.getResources().getDimensionPixelOffset(R.dimen.sticker_free_shop_radius);
        // CenterInside first fits the whole image inside the target, then RoundedCorners rounds it
        // with the dimension's radius.
        com.bumptech.glide.request.RequestOptions gl = (com.bumptech.glide.request.RequestOptions) (new com.bumptech.glide.request.RequestOptions()).transform(new com.bumptech.glide.load.MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CenterInside(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(radius)));
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // Half the screen width in pixels, e.g. 1080 gives 540.
        int width = outMetrics.widthPixels / 2;
        // For viewType 0 and any value other than 1 and 2, images are decoded at width by 1.3 ×
        // width: 540 × 702 on a 1080 pixel screen; the int cast truncates, so 541 gives 703 from
        // 703.3.
        if (viewType != 1 && viewType != 2) {
            this.requestBuilder = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) requestManager.asDrawable().placeholder(R.drawable.ic_no_date)).error(R.drawable.ic_no_date)).override(width, (int) ((float) width * 1.3F)).apply(gl);
        } else {
            // Types 1 and 2 get no override, so Glide sizes the image to the target view.
            this.requestBuilder = (RequestBuilder) ((RequestBuilder) requestManager.asDrawable().placeholder(R.drawable.ic_no_date)).error(R.drawable.ic_no_date).apply(gl);
        }
    }

    @Override
    public final int getItemCount() {
        // Every branch returns the list size; viewType makes no difference to the count.
        if (viewType == 1) {
            if (items != null) {
                return items.size();
            }
        }else if (viewType == 2) {
            if (items != null) {
                return items.size();
            }
        } else {
            if (items != null) {
                return items.size();
            }
        }
        return 0;
    }

    @Override
    public final int getItemViewType(final int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder at the same
        // position; onCreateViewHolder ignores this type and chooses by viewType.
        return position;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
        // Splicing rows: TextModel.lines is the download state and dateTaken the file name
        // appended to AppPaths.getBasePath(); viewCount is the percent done, and likeCount 1 turns
        // on the progress ring.
        if (viewType == 2) {
            final SplicingShopViewHolder splicingHolder = (SplicingShopViewHolder) holder;
            final TextModel model = (TextModel) items.get(pos);
            if (model != null) {
                final int state = model.lines;
                final String filepath = AppPaths.getBasePath() + model.dateTaken;
                Log.e("FreeBackgroundAdapter", "");
                final AppCompatImageView imageview = splicingHolder.previewView;
                final View downloadView = splicingHolder.downloadLayout;
                // States 0 and 2 show the image with the download overlay hidden, and state 1
                // shows the overlay; any other state sets nothing.
                if (state == 2) {
                    downloadView.setVisibility(View.GONE);
                    requestBuilder.load(filepath).into(imageview);
                } else if (state == 0) {
                    downloadView.setVisibility(View.GONE);
                    requestBuilder.load(filepath).into(imageview);
                } else if (state == 1) {
                    downloadView.setVisibility(View.VISIBLE);
                    final int progress = model.viewCount;
                    final View progressImage = splicingHolder.downloadView;
                    final CircleProgressView progressView = splicingHolder.progressView;
                    final AppCompatTextView progressText = splicingHolder.progressText;
                    // With downloading on, likeCount 1 shows the ring and the percent, e.g.
                    // viewCount 42 shows "42%"; any other likeCount shows the download icon. With
                    // downloading off all three are hidden, but the overlay layout stays visible.
                    if (downloading) {
                        if (model.likeCount == 1) {
                            progressView.setProgress(progress);
                            progressText.setText(progress + "%");
                            progressView.setVisibility(View.VISIBLE);
                            progressText.setVisibility(View.VISIBLE);
                            progressImage.setVisibility(View.GONE);
                        } else {
                            progressText.setVisibility(View.GONE);
                            progressView.setVisibility(View.GONE);
                            progressImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        progressText.setVisibility(View.GONE);
                        progressImage.setVisibility(View.GONE);
                        progressView.setVisibility(View.GONE);
                    }
                    requestBuilder.load(filepath).into(imageview);
                }
            }
        } else if (viewType != 0) {
            final PosterShopViewHolder posterHolder = (PosterShopViewHolder) holder;
            final PdfModel model = (PdfModel) items.get(pos);
            if (model != null) {
                final int state = model.pages;
                final String filepath = AppPaths.getBasePath() + model.dateTaken;
                final AppCompatImageView imageview = posterHolder.previewView;
                final View downloadView = posterHolder.downloadLayout;
                if (state == 2) {
                    downloadView.setVisibility(View.GONE);
                    requestBuilder.load(filepath).into(imageview);
                } else if (state == 0) {
                    downloadView.setVisibility(View.GONE);
                    // State 0 loads dateTaken as given, without the base path prefix used by
                    // states 1 and 2.
                    requestBuilder.load(model.dateTaken).into(imageview);
                } else if (state == 1) {
                    downloadView.setVisibility(View.VISIBLE);
                    final int progress = model.viewCount;
                    final View progressImage = posterHolder.downloadView;
                    final CircleProgressView progressView = posterHolder.progressView;
                    final AppCompatTextView progressText = posterHolder.progressText;
                    if (downloading) {
                        if (model.likeCount == 1) {
                            progressView.setProgress(progress);
                            progressText.setText(progress + "%");
                            progressView.setVisibility(View.VISIBLE);
                            progressText.setVisibility(View.VISIBLE);
                            progressImage.setVisibility(View.GONE);
                        } else {
                            progressText.setVisibility(View.GONE);
                            progressView.setVisibility(View.GONE);
                            progressImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        progressText.setVisibility(View.GONE);
                        progressView.setVisibility(View.GONE);
                        progressImage.setVisibility(View.GONE);
                    }
                    requestBuilder.load(filepath).into(imageview);
                }
                // Locked rows show the hot badge.
                if (model.locked) {
                    posterHolder.hotView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            final FreeViewHolder freeHolder = (FreeViewHolder) holder;
            final DocumentModel model = (DocumentModel) items.get(pos);
            if (model != null) {
                // Free rows: DocumentModel.pageCount is the state; states 0 and 2 load mimeType as
                // the image source, while state 1 loads the base path plus albumName.
                final int state = model.pageCount;
                String filepath = AppPaths.getBasePath() + model.albumName;
                final AppCompatImageView imageview = freeHolder.previewImage;
                final View downloadView = freeHolder.downloadImage;
                final CircleProgressView progressView = freeHolder.progressView;
                final AppCompatTextView progressText = freeHolder.progressText;
                if (state == 2) {
                    progressText.setVisibility(View.GONE);
                    downloadView.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    requestBuilder.load(model.mimeType).into(imageview);
                } else if (state == 0) {
                    progressText.setVisibility(View.GONE);
                    downloadView.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    requestBuilder.load(model.mimeType).into(imageview);
                } else if (state == 1) {
                    // In state 1 the download button stays visible whenever downloading is on,
                    // with or without the ring; viewCount gives the percent.
                    if (downloading) {
                        int pos1 = model.likeCount;
                        if (pos1 == 1) {

                            int progress = model.viewCount;
                            progressView.setProgress(progress);
                            progressText.setText(progress + "%");
                            progressText.setVisibility(View.VISIBLE);
                            progressView.setVisibility(View.VISIBLE);

                        } else {
                            progressText.setVisibility(View.GONE);
                            progressView.setVisibility(View.GONE);
                        }
                        downloadView.setVisibility(View.VISIBLE);
                    } else {
                        progressText.setVisibility(View.GONE);
                        progressView.setVisibility(View.GONE);
                        downloadView.setVisibility(View.GONE);
                    }
                    requestBuilder.load(filepath).into(imageview);
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int type) {
        // The type argument is not used and the adapter's viewType decides; splicing and poster
        // rows share one layout but get different holders.
        final LayoutInflater inflater = this.inflater;
        if (viewType == 2) {
            final View view = inflater.inflate(R.layout.sticker_adapter_poster_background, parent, false);
            return new SplicingShopViewHolder(this, view);
        } else if (viewType != 0) {
            final View view = inflater.inflate(R.layout.sticker_adapter_poster_background, parent, false);
            return new PosterShopViewHolder(this, view);
        } else {
            final View view = inflater.inflate(R.layout.sticker_adapter_free_background, parent, false);
            return new FreeViewHolder(this, view);
        }
    }


    /**
     * A null or empty list is ignored and the current rows stay; otherwise the whole list is
     * replaced and every row redrawn. All three branches do the same.
     */
    public final void setItems(List list) {
        if (viewType == 2) {
            if (list != null && list.size() > 0) {
                items.clear();
                items.addAll(list);
                this.notifyDataSetChanged();
            }
        } else if (viewType != 0) {
            if (list != null && list.size() > 0) {
                items.clear();
                items.addAll(list);
                this.notifyDataSetChanged();
            }
        } else {
            if (list != null && list.size() > 0) {
                items.clear();
                items.addAll(list);
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Copies the percent (viewCount) and the likeCount flag into the stored model at position,
     * then asks for that row to be redrawn. The R.id.circle_progress payload only reaches the
     * three-argument onBindViewHolder, which is not overridden here, so the row is fully rebound.
     * Positions at or past the end are ignored.
     */
    public final void updateSplicingProgress(TextModel model, int position) {
        if (items != null && position < items.size()) {
            int progress = model.viewCount;
            ((TextModel) items.get(position)).viewCount = progress;
            ((TextModel) items.get(position)).likeCount = model.likeCount;
            this.notifyItemChanged(position, R.id.circle_progress);
        }
    }

    /**
     * Same as the splicing update, for the PdfModel items of a poster grid.
     */
    public final void updatePosterProgress(PdfModel model, int position) {
        if (items != null && position < items.size()) {
            int progress = model.viewCount;
            ((PdfModel) items.get(position)).viewCount = progress;
            ((PdfModel) items.get(position)).likeCount = model.likeCount;

            this.notifyItemChanged(position, R.id.circle_progress);
        }
    }

    /**
     * Same again for the DocumentModel items of the free grid; the cast throws if the list holds
     * another model type.
     */
    public final void updateFreeProgress(DocumentModel model, int position) {
        if (items != null && position < items.size()) {
            int progress = model.viewCount;
            ((DocumentModel) items.get(position)).viewCount = progress;
            ((DocumentModel) items.get(position)).likeCount = model.likeCount;
            this.notifyItemChanged(position, R.id.circle_progress);
        }
    }



    public final void setBackgroundColor(int color) {
        // Stores the color only; no row is redrawn here.
        backgroundColor = color;
    }

    /**
     * A shop row's download button: the row's file is fetched by DownLoadSingleFileWork and the
     * page (the listener) follows the work through DownloadStatusObserver (viewType 0 free, 1
     * poster, 2 splicing, the observer's modes).
     */
    public final void onDownloadClick(RecyclerView.ViewHolder holder) {
        // -1 (NO_POSITION) when the holder is no longer bound to a row, e.g. removed while the tap
        // was queued; such taps, or a listener that is not a Fragment, do nothing.
        int position = holder.getBindingAdapterPosition();
        if (position == -1 || !(listener instanceof androidx.fragment.app.Fragment)) {
            return;
        }
        androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) listener;
        // requireActivity throws if the fragment is detached at this point; the row's model is
        // handed to the work as a MediaModel.
        androidx.lifecycle.LiveData<androidx.work.WorkInfo> work = com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork.enqueueSingleFile(fragment.requireActivity(), (media.model.MediaModel) items.get(position));
        // Observed with the fragment's view lifecycle, so updates stop when the page's view is
        // destroyed; the observer receives the row position and viewType.
        work.observe(fragment.getViewLifecycleOwner(), new app.mivarex.DownloadStatusObserver(fragment, position, viewType));
    }
}
