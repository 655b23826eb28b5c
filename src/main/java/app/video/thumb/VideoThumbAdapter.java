/*
 * RecyclerView adapter for a strip of video frames built from a list of Thumbnail entries. An
 * entry with a real uri is bound to a VideoThumbHolder that shows the frame at the entry's time,
 * decoded by Glide. An entry with an empty uri gets an empty placeholder view sized to thumbWidth
 * by thumbHeight. Both sizes start at 0 and must be set before views are created for them to take
 * effect.
 */
package app.video.thumb;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.adapter.PlaceholderViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.fenvaro.photos.gallery.simple.widget.video.frame.Thumbnail;

import java.util.ArrayList;
import java.util.List;

import photo.gallery.editor.R;

import checks.ParamChecks;

public final class VideoThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List dataList;
    /**
     * While thumbHeight is 0 new thumbnail holders keep their layout size, and placeholders are
     * sized 0 by 0 while either field is 0.
     */
    public int thumbWidth;
    public int thumbHeight;
    public final LayoutInflater inflater;

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    // Thumbnails with an empty uri are shown as placeholders (view type 1).
    @Override
    public int getItemViewType(int position) {
        // Compares string forms rather than Uri identity, so a separately parsed empty Uri also
        // counts as a placeholder.
        return TextUtils.equals(((Thumbnail)this.dataList.get(position)).uri.toString(), Uri.EMPTY.toString()) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Thumbnail thumbnail = (Thumbnail)this.dataList.get(position);
        // Placeholder holders are left as inflated; only a VideoThumbHolder gets an image.
        if (holder instanceof VideoThumbHolder) {
            VideoThumbHolder thumbHolder = (VideoThumbHolder)holder;
            ParamChecks.e("thumbnail", thumbnail);
            AppCompatImageView imageView = thumbHolder.thumbView;
            // The signature keys the cached bitmap on both uri and frame time; the grey
            // placeholder shows until the frame is decoded.
            Glide.with(imageView).asBitmap().load(thumbnail.uri).frame(thumbnail.time)
                    .signature(new ObjectKey(thumbnail.uri + "_" + thumbnail.time))
                    .placeholder(new ColorDrawable(Color.parseColor("#474747"))).into(imageView);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ParamChecks.e("parent", parent);
        RecyclerView.ViewHolder holder;
        View view;
        LayoutInflater layoutInflater;
        ViewGroup.LayoutParams lp;
        if (viewType == 0) {
            layoutInflater = this.inflater;
            view = layoutInflater.inflate(R.layout.holder_video_thumb, parent, false);
            ParamChecks.d("view", view);
            // thumbHeight is passed as the holder's square side, so thumbnails are thumbHeight by
            // thumbHeight while placeholders use thumbWidth by thumbHeight.
            holder = new VideoThumbHolder(view, this.thumbHeight);
        } else {
            layoutInflater = this.inflater;
            view = layoutInflater.inflate(R.layout.holder_video_empty, parent, false);
            // The inflated layout params are changed in place before the view is attached to the
            // parent.
            lp = view.getLayoutParams();
            lp.width = this.thumbWidth;
            lp.height = this.thumbHeight;
            holder = new PlaceholderViewHolder(view, 1);
        }

        return holder;
    }

    /**
     * The list is kept by reference, not copied, so changes to it show only after the caller
     * notifies the adapter.
     */
    public VideoThumbAdapter(Context context, ArrayList dataList) {
        super();
        ParamChecks.e("dataList", dataList);
        this.dataList = (List)dataList;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        this.inflater = layoutInflater;
    }
}
