/*
 * A card for one cleanup category. The constructor inflates the layout and sets the icon and title
 * from XML attributes. bindCleanItem then fills in the size, a tips line and a row of thumbnails
 * from a CleanItem. A category with a nonzero total size shows its size and tips, while one with
 * zero size shows the not-found view instead. The bound item and a CleanViewListener are kept in
 * fields for callers to read back.
 */
package com.fenvaro.photos.gallery.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvaro.lib.photos.editor.view.ClickDispatcher;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.ArrayList;

import kotlin.text.StringsKt;

import app.scroll.CleanViewListener;
import app.data.CleanItem;

import photo.gallery.editor.R;

import app.paths.ThemeAttrs;

public final class PhotosCleanView extends FrameLayout {

    /**
     * Kept so that bindCleanItem can inflate thumbnail rows after construction.
     */
    public final LayoutInflater inflater;
    public final TextView subtitleView;
    public final TextView sizeView;
    public final LinearLayout mediaListView;
    public final View notFoundView;

    public CleanViewListener listener;
    public CleanItem cleanItem;

    public static final int DEFAULT_FLAG = 0;

    public PhotosCleanView(Context context) {
        this(context, null, 0);
    }

    public PhotosCleanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotosCleanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout root's own layout_ attributes are dropped.
        // addView then gives it FrameLayout's default match-parent params.
        View rootView = inflater.inflate(R.layout.photos_clean_view, null);
        View imageView = rootView.findViewById(R.id.clean_image);
        ImageView iv = (ImageView) imageView;
        View titleViewFound = rootView.findViewById(R.id.clean_title);
        TextView titleView = (TextView) titleViewFound;
        View subFound = rootView.findViewById(R.id.clean_subtitle);
        subtitleView = (TextView) subFound;
        View sizeFound = rootView.findViewById(R.id.clean_size);
        sizeView = (TextView) sizeFound;
        View listFound = rootView.findViewById(R.id.clean_media_list);
        mediaListView = (LinearLayout) listFound;
        View nfFound = rootView.findViewById(R.id.clean_not_found);
        notFoundView = nfFound;
        addView(rootView);
        // Indexes 0 and 1 read below are positions within ThemeAttrs.attrIds, not attribute ids.
        TypedArray types = getContext().obtainStyledAttributes(attrs, ThemeAttrs.attrIds, DEFAULT_FLAG, DEFAULT_FLAG);
        Drawable drawable0 = types.getDrawable(0);
        if (drawable0 != null) {
            iv.setImageDrawable(drawable0);
        }
        String v1 = types.getString(1);
        titleView.setText(v1);
        // Recycled only after both reads, because a TypedArray must not be read once it has been
        // recycled.
        types.recycle();
        // The whole card is the click target, with clicks routed through a ClickDispatcher that
        // holds this view.
        setOnClickListener(new ClickDispatcher(26, this));
    }

    public final void bindCleanItem(CleanItem cleanItem) {
        this.cleanItem = cleanItem;
        long totalFileSize = cleanItem.totalFileSize;
        TextView sv = subtitleView;
        View nv = notFoundView;
        TextView sv2 = sizeView;
        // Zero total size is the only empty case. Any other value, even one with no media, shows
        // the size and tips.
        if (totalFileSize != 0L) {
            sv2.setText(cleanItem.fileSizeStr + cleanItem.unit);
            sv2.setVisibility(View.VISIBLE);
            nv.setVisibility(View.INVISIBLE);
            // The tips count adds images and videos, so 3 images and 2 videos give 5.
            int total = cleanItem.imageSize + cleanItem.videoSize;
            int itemId = cleanItem.itemId;

            String str = null;
            // Item ids 2, 3 and 5 each pick their own tips text, and every other id falls back to
            // the download text.
            switch (itemId) {
                case 2 :
                    str = getContext().getString(R.string.clean_screen_tips, Integer.valueOf(total));
                    break;
                case 3 :
                    str = getContext().getString(R.string.clean_over_sized_tips, Integer.valueOf(total));
                    break;
                case 5 :
                    str = getContext().getString(R.string.clean_recycler_tips, Integer.valueOf(total));
                    break;
                default :
                    str = getContext().getString(R.string.clean_download_tips, Integer.valueOf(total));
            }

            String tips = str;
            String ts = String.valueOf(total);
            SpannableStringBuilder ssb = new SpannableStringBuilder(tips);
            // Bold the item count inside the tips text.
            int index = StringsKt.indexOf(tips, ts, 0, false);
            int end = ts.length() + index;
            // Example: for the tips "Found 5 screenshots" and the count "5", index is 6 and end is
            // 7, so only the digit is bolded. The first occurrence is used, so a matching digit
            // earlier in the text would take the bold instead.
            int st = index < 0 ? 0 : index;
            // StyleSpan(1) is Typeface.BOLD, and 0x12 is Spanned.SPAN_INCLUSIVE_INCLUSIVE.
            ssb.setSpan(new StyleSpan(1), st, end, 0x12);
            sv.setText(ssb);
            sv.setVisibility(View.VISIBLE);
        } else {
            nv.setVisibility(View.VISIBLE);
            sv2.setVisibility(View.GONE);
            sv.setVisibility(View.GONE);
        }
        ViewGroup group = mediaListView;
        // Old thumbnails are cleared first, so rebinding replaces the row instead of appending to
        // it.
        group.removeAllViews();
        // The mediaList must be an ArrayList, since any other List type fails this cast.
        ArrayList<MediaItem> mediaList = (ArrayList<MediaItem>) cleanItem.mediaList;
        for(MediaItem mediaItem : mediaList) {
            View v1 = inflater.inflate(R.layout.holder_clean_children, null, false);
            View png = v1.findViewById(R.id.clean_children_image);
            ImageView iv = (ImageView) png;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels: 18 at the start and 44 at the bottom.
            lp.setMarginStart(0x12);
            lp.bottomMargin = 0x2c;
            v1.setLayoutParams(lp);
            View playSign = v1.findViewById(R.id.cgallery_video_icon);
            group.addView(v1);
            // The play badge shows only for VideoItem entries and is hidden for all others.
            playSign.setVisibility((mediaItem instanceof VideoItem) ? VISIBLE : GONE);
            // Glide is tied to the view's context, so each load follows that context's lifecycle.
            Glide.with(getContext()).load(mediaItem.getQueryUri()).centerCrop().into(iv);
        }
        this.invalidate();
    }

    public final CleanViewListener getMListener() {
        return listener;
    }

    public final void setMListener(CleanViewListener cleanViewListener) {
        listener = cleanViewListener;
    }
}
