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
import androidx.recyclerview.widget.f1_2;
import androidx.recyclerview.widget.h2_2;

import app.gallery.adapter.PlaceholderViewHolder;

import com.bumptech.glide.b_2;
import com.bumptech.glide.u_2;
import com.fenvaro.photos.gallery.simple.widget.video.frame.Thumbnail;

import j4.ObjectKey;

import java.util.ArrayList;
import java.util.List;

import photo.gallery.editor.R;

import checks.ParamChecks;

/**
 * Lists video frame thumbnails, with placeholders shown for entries whose uri is empty.
 */
public final class VideoThumbAdapter extends f1_2 {
    public final List dataList;
    public int thumbWidth;
    public int thumbHeight;
    public final LayoutInflater inflater;

    @Override
    public int f() {
        return this.dataList.size();
    }

    // Thumbnails with an empty uri are shown as placeholders (view type 1).
    @Override
    public int i(int position) {
        // Compares string forms, so any uri that prints the same as Uri.EMPTY counts as a
        // placeholder.
        return TextUtils.equals(((Thumbnail)this.dataList.get(position)).a.toString(), Uri.EMPTY.toString()) ? 1 : 0;
    }

    @Override
    public void o(h2_2 holder, int position) {
        Thumbnail thumbnail = (Thumbnail)this.dataList.get(position);
        if (holder instanceof VideoThumbHolder) {
            VideoThumbHolder thumbHolder = (VideoThumbHolder)holder;
            ParamChecks.e("thumbnail", thumbnail);
            AppCompatImageView imageView = thumbHolder.thumbView;
            ((u_2) ((u_2) b_2.g(imageView).b().T(thumbnail).A(new ObjectKey(thumbnail.a + "_" + thumbnail.b)))
                    .v(new ColorDrawable(Color.parseColor("#474747")))).N(imageView);
        }

    }

    @Override
    public h2_2 p(RecyclerView parent, int viewType) {
        ParamChecks.e("parent", parent);
        h2_2 holder;
        View view;
        LayoutInflater layoutInflater;
        ViewGroup.LayoutParams lp;
        if (viewType == 0) {
            layoutInflater = this.inflater;
            view = layoutInflater.inflate(R.layout.holder_video_thumb, parent, false);
            ParamChecks.d("view", view);
            // Real thumbnails are sized from thumbHeight only, which gives a square of that side.
            holder = new VideoThumbHolder(view, this.thumbHeight);
        } else {
            layoutInflater = this.inflater;
            view = layoutInflater.inflate(R.layout.holder_video_empty, parent, false);
            // Placeholders use both thumbWidth and thumbHeight, so they need not be square.
            lp = view.getLayoutParams();
            lp.width = this.thumbWidth;
            lp.height = this.thumbHeight;
            holder = new PlaceholderViewHolder(view, 1);
        }

        return holder;
    }

    public VideoThumbAdapter(Context context, ArrayList dataList) {
        super();
        ParamChecks.e("dataList", dataList);
        // Keeps the caller's list rather than a copy, so changes to it must be followed by adapter
        // notifications.
        this.dataList = (List)dataList;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        this.inflater = layoutInflater;
    }
}
