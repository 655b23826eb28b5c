/*
 * A dialog fragment showing a list of videos in a RecyclerView through PlayListAdapter, with the
 * entry at the given position selected. The list, position and fullscreen flag travel in the
 * arguments bundle and are read back in c(). Taps to play are forwarded to the host activity as
 * PlayListListener. A removal updates the local list, the title count and the adapter before
 * forwarding, and removing the only item calls Ia(). In normal mode, short lists shrink the window
 * to fit their rows.
 */
package com.fenvaro.video.ui.widget.player.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.video.common.DimenRes;
import app.video.common.ResourceIds;
import app.video.common.LayoutRes;
import app.video.common.StringRes;
import app.video.common.StyleRes;
import app.video.common.ui.adapter.PlayListAdapter;

import com.fenvaro.video.mediadiscoverer.data.entity.VideoEntity;

import java.util.ArrayList;

public class PlayListDialog extends AppCompatDialogFragment {

    public static final String TAG = PlayListDialog.class.getSimpleName();

    /**
     * Created only when the list is non-null; setPosition uses it without a null check.
     */
    PlayListAdapter adapter;
    AppCompatTextView titleView;
    private boolean fullScreen;

    /**
     * Selected index; -1 when absent from the arguments, which selects nothing.
     */
    int position;
    /**
     * Read from the arguments and changed in place by removals, so its size always matches the
     * title.
     */
    private ArrayList<VideoEntity> videoList;
    Activity activity;

    /**
     * Keys must match the ones c() reads back.
     */
    public static PlayListDialog newInstance(ArrayList<VideoEntity> videoList, int position, boolean fullScreen) {
        PlayListDialog playListDialog = new PlayListDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("video_list", videoList);
        bundle.putInt("position", position);
        bundle.putBoolean("is_fullscreen", fullScreen);
        playListDialog.m(bundle);
        return playListDialog;
    }

    /**
     * Same window setup as the options dialog: immersive layout flags, cutout handling on API 28
     * and up, then inflating the playlist layout without attaching it.
     */
    @Nullable
    @Override
    public View a(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Ka().setCanceledOnTouchOutside(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = Ka().getWindow();
            if (null != window) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    window.setAttributes(attributes);
                }
            }
        }
        return inflater.inflate(LayoutRes.layout_dialog_playlist, container, false);
    }

    @Override
    public void a(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        titleView = view.findViewById(ResourceIds.tv_playlist);
        RecyclerView rvPlayList = view.findViewById(ResourceIds.rv_play_list);
        rvPlayList.setHasFixedSize(true);

        // Uses the activity stored when the context was attached as the layout manager's context.
        rvPlayList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        rvPlayList.setItemAnimator(new DefaultItemAnimator());

        // With a null list the recycler has no adapter and the title stays unset.
        if (null != videoList) {
            // The play_list string is formatted with the count, e.g. 4 videos fill its placeholder
            // with 4.
            titleView.setText(String.format(a(StringRes.play_list), videoList.size()));
            adapter = new PlayListAdapter(Da(), videoList);
            rvPlayList.setAdapter(adapter);
            if (position >= 0) {
                adapter.setSelectedPosition(position);
            }
            adapter.setPlayListListener(new PlayListAdapter.PlayListListener() {

                @Override
                public void playItem(int position) {
                    if (null != activity) {
                        ((PlayListListener) activity).playItem(position);
                    }
                }

                // The host hears about the removal only after the local list is updated. With a
                // single item, the list is cleared, the host is told, and Ia() follows without
                // redrawing the adapter.
                @Override
                public void removeItem(int position) {
                    if (null != activity) {
                        if (videoList.size() == 1) {
                            videoList.clear();
                            ((PlayListListener) activity).removeItem(position);
                            Ia();
                            return;
                        }
                        // remove(position) shifts later items down one; an index out of range
                        // throws IndexOutOfBoundsException. The adapter's selected position is
                        // left unchanged here.
                        videoList.remove(position);
                        titleView.setText(String.format(a(StringRes.play_list), videoList.size()));
                        adapter.notifyDataSetChanged();
                        ((PlayListListener) activity).removeItem(position);
                    }
                }
            });
        }
    }

    @Override
    public void a(@NonNull Context context) {
        super.a(context);
        activity = (Activity) context;
    }

    /**
     * Reads all three arguments, then picks the theme from fullScreen.
     */
    @Override
    public void c(@Nullable Bundle savedInstanceState) {
        super.c(savedInstanceState);

        if (null != z()) {
            videoList = z().getParcelableArrayList("video_list");
            position = z().getInt("position", -1);
            fullScreen = z().getBoolean("is_fullscreen", false);
        }

        b(STYLE_NO_FRAME, fullScreen ?
                StyleRes.AppTheme_Video_Dialog_FullScreen : StyleRes.AppTheme_Video_Dialog_Normal);
    }

    /**
     * Clearing the reference makes the playItem and removeItem forwards no-ops.
     */
    @Override
    public void oa() {
        super.oa();
        activity = null;
    }

    /**
     * In normal mode, a null list or more than 3 items uses half the screen height. Otherwise the
     * height is one row more than the item count: with a 150 px item height, 2 items give 450 px
     * and an empty list gives 150 px.
     */
    @Override
    public void ra() {
        super.ra();
        Window window = Ka().getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0;
            DisplayMetrics dm = P().getDisplayMetrics();
            int width;
            int height;
            if (!fullScreen) {
                window.setGravity(Gravity.TOP);
                width = dm.widthPixels;
                if (null == videoList || videoList.size() > 3) {
                    height = (int) (dm.heightPixels * 0.5);
                } else {
                    height = P().getDimensionPixelSize(DimenRes.playlist_item_height) * (videoList.size() + 1);
                }
            } else {
                window.setGravity(Gravity.END);
                width = (int) (dm.widthPixels * 0.55);
                height = dm.heightPixels;
            }
            window.setLayout(width, height);
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Requires a non-null adapter, so the view must already be set up with a non-null list;
     * otherwise this throws NullPointerException.
     */
    public void setPosition(int position) {
        this.position = position;
        adapter.setSelectedPosition(position);
        adapter.g();
    }

    /**
     * Contract the host activity must implement; positions are adapter indexes.
     */
    public interface PlayListListener {

        void playItem(int position);

        void removeItem(int position);
    }
}
