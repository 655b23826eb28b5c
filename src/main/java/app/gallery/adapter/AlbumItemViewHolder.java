package app.gallery.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import s7.AlbumViewHolder;

import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.OtherAlbumItem;

import listeners.CropStateListener;

import photo.gallery.editor.R;

/**
* Album list item
*/
public final class AlbumItemViewHolder extends AlbumViewHolder {
    public final CropStateListener callback;
    public final AppCompatImageView checkBox;
    public final ImageView selectOverlay;
    public final AppCompatImageView videoIndicator;
    public final AppCompatImageView topMark;

    /**
     * All four views are looked up and cast unchecked, so the item layout must contain each id
     * with a compatible type or construction fails.
     */
    public AlbumItemViewHolder(View itemView, CropStateListener callback) {
        super(itemView, callback);
        this.callback = callback;

        View checkBox = itemView.findViewById(R.id.cgallery_album_checkbox);
        
        this.checkBox = (AppCompatImageView) checkBox;

        View selectOverlay = itemView.findViewById(R.id.select_overlay);
        this.selectOverlay = (ImageView) selectOverlay;

        View videoIndicator = itemView.findViewById(R.id.cgallery_album_video_indicator);
        this.videoIndicator = (AppCompatImageView) videoIndicator;

        View topMark = itemView.findViewById(R.id.cgallery_album_top_mark);
        this.topMark = (AppCompatImageView) topMark;

        // Set once per holder; selected-state drawing then depends only on setSelected in
        // onBindExtra.
        this.checkBox.setImageResource(R.drawable.cgallery_album_check_btn);
    }

    /**
     * Fills in only the pin mark, video badge, empty-album artwork and selection state; cover
     * loading happens elsewhere.
     */
    @Override
    public void onBindExtra(AlbumItem item, int defaultThumbnail, Drawable errorThumbnail) {
        // Handle top mark visibility
        boolean isTopMark = item.hidden;
        int topMarkVisibility = isTopMark ? View.VISIBLE : View.GONE;
        this.topMark.setVisibility(topMarkVisibility);

        // Handle video indicator visibility
        int mediaType = item.type;
        // Only albumType 2 shows the video badge; every other type hides it, so a recycled holder
        // never keeps a stale badge.
        int videoIndicatorVisibility = (mediaType == 2)
                ? View.VISIBLE
                : View.GONE;
        this.videoIndicator.setVisibility(videoIndicatorVisibility);

        // Handle album item display based on cover media availability
        MediaItem cover = item.cover;

        TextView countView = this.countView; 

        View itemView = this.itemView;

        // Artwork and count handling runs only for albums with no cover item; albums with a cover
        // keep whatever count visibility and image they had.
        if (cover == null) {
            countView.setVisibility(View.VISIBLE);
            Drawable thumbnailFromDefaultStyle;

            // Each case reads one theme attribute and recycles the TypedArray right after reading,
            // as the framework requires.
            switch (mediaType) {
                case 3: { // Favorite album
                    Context context = itemView.getContext();
                    // Obtain typed array for favorite album drawable attribute
                    TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.albumFavoriteDrawable});
                    Drawable drawable = typedArray.getDrawable(0);
                    typedArray.recycle(); // Release typed array resources
                    thumbnailFromDefaultStyle = drawable;
                    break;
                }
                case 4: { // Recycle bin album
                    Context context2 = itemView.getContext();
                    // Obtain typed array for recycle bin drawable attribute
                    TypedArray typedArray2 = context2.obtainStyledAttributes(new int[]{R.attr.albumRecycleBinDrawable});
                    Drawable drawable2 = typedArray2.getDrawable(0);
                    typedArray2.recycle(); // Release typed array resources
                    thumbnailFromDefaultStyle = drawable2;
                    break;
                }
                case 5: { // Other specific album type
                    // Only type 5 takes its count from countText; type 8 clears it, and the
                    // remaining types leave the previous text in place.
                    countView.setText(((OtherAlbumItem) item).buffer);
                    Context context3 = itemView.getContext();
                    // Obtain typed array for other album drawable attribute
                    TypedArray typedArray3 = context3.obtainStyledAttributes(new int[]{R.attr.albumOtherDrawable});
                    Drawable drawable3 = typedArray3.getDrawable(0);
                    typedArray3.recycle(); // Release typed array resources
                    thumbnailFromDefaultStyle = drawable3;
                    break;
                }
                case 8: { // Private album
                    countView.setText("");
                    Context context4 = itemView.getContext();
                    // Obtain typed array for private album drawable attribute
                    TypedArray typedArray4 = context4.obtainStyledAttributes(new int[]{R.attr.albumPrivateDrawable});
                    Drawable drawable4 = typedArray4.getDrawable(0);
                    typedArray4.recycle(); // Release typed array resources
                    thumbnailFromDefaultStyle = drawable4;
                    break;
                }
                case 18: { // Cleanable album
                    Context context5 = itemView.getContext();
                    // Obtain typed array for clean album drawable attribute
                    TypedArray typedArray5 = context5.obtainStyledAttributes(new int[]{R.attr.albumCleanDrawable});
                    Drawable drawable5 = typedArray5.getDrawable(0);
                    typedArray5.recycle(); // Release typed array resources
                    thumbnailFromDefaultStyle = drawable5;
                    break;
                }
                default: {
                    thumbnailFromDefaultStyle = null;
                    break;
                }
            }

            // Set thumbnail drawable based on whether a default style drawable was found
            ImageView thumbnailView = thumbView; 
            // A null result, from an unknown type or a theme without the attribute, falls back to
            // the caller's errorThumbnail.
            if (thumbnailFromDefaultStyle != null) {
                thumbnailView.setImageDrawable(thumbnailFromDefaultStyle);
            } else {
                // If no specific default style, use the passed-in drawable
                thumbnailView.setImageDrawable(errorThumbnail);
            }

            // Special handling for cleanable albums: display the count, or hide if null
            if (mediaType == 18) {
                // A cleanText that is exactly the four-letter text "null" hides the count; an
                // actual null reference is shown as an empty count.
                String countText = item.path2;
                if (TextUtils.equals(countText, "null")) { // Check if countText is literally "null"
                    countView.setVisibility(View.GONE); // Hide the count view
                } else {
                    countView.setVisibility(View.VISIBLE); // Show the count view
                    countView.setText(countText); // Set the count text
                }
            }
        }

        // handle checkbox state and overlay based on selection mode and album properties
        boolean isCheckable = item.pinned;
        this.checkBox.setClickable(false); // Checkbox itself is not clickable
        // The unchecked cast means the callback given to the constructor must also implement
        // DetailActionDispatcher, or binding throws ClassCastException.
        DetailActionDispatcher dispatcher = (DetailActionDispatcher) callback;
        boolean isSelectionMode = dispatcher.isSelectionMode(); // Get current selection mode from the callback

        // Every branch sets checkbox visibility, overlay, enabled state and alpha, so recycled
        // holders never keep the previous item's selection look.
        if (!isSelectionMode) {
            // Not in selection mode, hide checkbox and overlay, make item selectable
            this.checkBox.setVisibility(View.GONE);
            // Clears the selection left from an earlier bind so it doesn't reappear when selection
            // mode starts.
            this.checkBox.setSelected(false); // Ensure checkbox is not selected
            itemView.setEnabled(true);
            itemView.setAlpha(1.0f);
            this.selectOverlay.setVisibility(View.GONE); // Hide selection overlay
        } else if (isCheckable) {
            // In selection mode and item is checkable, show checkbox, manage selection state
            this.checkBox.setVisibility(View.VISIBLE);
            boolean isSelected = dispatcher.isAlbumSelected(item); // Check if current album is selected
            this.checkBox.setSelected(isSelected); // Set checkbox selected state
            this.selectOverlay.setVisibility(isSelected ? View.VISIBLE : View.GONE); // Show/hide overlay based on selection
            itemView.setEnabled(true);
            itemView.setAlpha(1.0f);
        } else {
            // In selection mode but item is not checkable, hide checkbox and overlay, disable item interaction and dim view
            this.checkBox.setVisibility(View.GONE);
            itemView.setEnabled(false);
            // Non-checkable albums are dimmed to 40% opacity and disabled while selection mode is
            // active.
            itemView.setAlpha(0.4f);
            this.selectOverlay.setVisibility(View.GONE);
        }
    }
}
