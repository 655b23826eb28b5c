/*
 * View holder for one video frame: it finds the video_thumb image view and, for a positive width,
 * makes it a square of that side.
 */
package app.video.thumb;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import photo.gallery.editor.R;

import checks.ParamChecks;

public final class VideoThumbHolder extends RecyclerView.ViewHolder {
    public final AppCompatImageView thumbView;

    public VideoThumbHolder(View itemView, int width) {
        super(itemView);
        View thumb = itemView.findViewById(R.id.video_thumb);
        ParamChecks.d("itemView.findViewById(R.id.video_thumb)", thumb);
        this.thumbView = (AppCompatImageView)thumb;
        ViewGroup.LayoutParams lp = this.thumbView.getLayoutParams();
        // A width of 0 or less keeps the size from the layout file, as happens when the adapter's
        // thumbHeight has not been set yet.
        if (width > 0) {
            lp.width = width;
            lp.height = width;
            this.thumbView.setLayoutParams(lp);
        }

    }
}
