/*
 * Detail-screen bottom bar that adds favorite, recover, decrypt and screen-flip buttons to the
 * shared bar, using the layout named by getLayoutID. The constructor gives each of the four
 * buttons a BottomBarClickListener, told apart by the indices 0 to 3. The three flag setters
 * change which buttons are shown for favorited, recycled and private items. The flip button's
 * visibility is set once at inflate time from the current orientation.
 */
package com.fenvaro.photos.gallery.common.lib.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar;

import photo.gallery.editor.R;

import s6.BottomBarClickListener;

public class GalleryDetailBottomControlBar extends DetailBottomControlBar {
    public static final int DEFAULT_VALUE = 0;
    public final ViewGroup favoriteLayout;
    public final View favoriteIcon;
    public final ViewGroup recoverLayout;
    public final ViewGroup decryptLayout;
    public final ViewGroup screenFlipLayout;
    public final ImageView screenFlipIcon;

    public GalleryDetailBottomControlBar(Context context) {
        this(context, null, DEFAULT_VALUE);
    }

    public GalleryDetailBottomControlBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, DEFAULT_VALUE);
    }

    /**
     * All six lookups run right after the superclass constructor, so those views must already
     * exist by then. A missing id leaves a null field, and the setOnClickListener calls below then
     * throw.
     */
    public GalleryDetailBottomControlBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        favoriteLayout = findViewById(R.id.bottom_control_favorite);
        favoriteIcon = findViewById(R.id.bottom_control_favorite_icon);
        recoverLayout = findViewById(R.id.bottom_control_recover);
        decryptLayout = findViewById(R.id.bottom_control_decrypt);
        screenFlipLayout = findViewById(R.id.screen_flip_layout);
        screenFlipIcon = findViewById(R.id.screen_flip_icon);

        // 收藏按钮点击监听
        favoriteLayout.setOnClickListener(new BottomBarClickListener(this, 0));
        // 恢复按钮点击监听
        recoverLayout.setOnClickListener(new BottomBarClickListener(this, 1));
        // 解密按钮点击监听
        decryptLayout.setOnClickListener(new BottomBarClickListener(this, 2));
        // 屏幕反转按钮点击监听
        screenFlipLayout.setOnClickListener(new BottomBarClickListener(this, 3));
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // 判断是否为横屏，如果为竖屏的话,则不显示屏幕翻转按钮
        boolean isLandscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        screenFlipLayout.setVisibility(isLandscape ? VISIBLE : GONE);
    }

    @Override
    public int getLayoutID() {
        return R.layout.view_gallery_detail_bottom_control_bar;
    }

    public boolean mFavorited;

    public final boolean getMFavorited() {
        return this.mFavorited;
    }

    /**
     * Keeps the flag and the icon's selected state in step; the flag alone changes nothing on
     * screen.
     */
    public final void setMFavorited(boolean favorited) {
        this.mFavorited = favorited;
        this.favoriteIcon.setSelected(favorited);
    }

    public boolean mRecycled;

    public final boolean getMRecycled() {
        return this.mRecycled;
    }

    /**
     * Only true changes the layout: recover is shown and favorite, share, edit and more are
     * hidden. Passing false just stores the flag and leaves visibility as it was.
     */
    public final void setMRecycled(boolean recycled) {
        this.mRecycled = recycled;
        if (this.mRecycled) {
            this.recoverLayout.setVisibility(View.VISIBLE);
            this.favoriteLayout.setVisibility(View.GONE);
            this.getMShareLayout().setVisibility(View.GONE);
            this.getMEditLayout().setVisibility(View.GONE);
            this.getMMoreLayout().setVisibility(View.GONE);
        }
    }

    public boolean mPrivated;

    public final boolean getMPrivated() {
        return this.mPrivated;
    }

    /**
     * Works like setMRecycled, but shows decrypt and leaves the more button visible. Passing false
     * again only stores the flag.
     */
    public final void setMPrivated(boolean privated) {
        this.mPrivated = privated;
        if (this.mPrivated) {
            this.decryptLayout.setVisibility(View.VISIBLE);
            this.favoriteLayout.setVisibility(View.GONE);
            this.getMShareLayout().setVisibility(View.GONE);
            this.getMEditLayout().setVisibility(View.GONE);
        }
    }

}
