/*
 * Bottom control bar of a detail screen that builds its own content. The constructor inflates the
 * layout given by getLayoutID into this FrameLayout, looks up the share, edit, delete and more
 * containers plus the edit ad icon, and keeps them in final fields exposed through getters. The
 * four containers share one ClickDispatcher built with this bar, so click handling is not done in
 * this class. mCallback is stored by its setter and read back by its getter and by anything
 * reading the public field.
 */
package com.fenvaro.photos.gallery.simple.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvaro.lib.photos.editor.view.ClickDispatcher;

import app.gallery.listener.AlbumActionListener;

import photo.gallery.editor.R;

import checks.ParamChecks;

/**
 * 详情底部控制栏
 */
public class DetailBottomControlBar extends FrameLayout {

    public static final int DEFAULT_FLAGS = 0;

    public final ViewGroup mShareLayout;

    public final ViewGroup mEditLayout;

    public final View mEditAdIcon;

    public final ViewGroup mDeleteLayout;

    public final ViewGroup mMoreLayout;

    public AlbumActionListener mCallback;

    public final AlbumActionListener getMCallback() {
        return this.mCallback;
    }

    public final void setMCallback(AlbumActionListener albumActionListener) {
        this.mCallback = albumActionListener;
    }

    public final ViewGroup getMShareLayout() {
        return this.mShareLayout;
    }

    public final ViewGroup getMEditLayout() {
        return this.mEditLayout;
    }

    public final View getMEditAdIcon() {
        return this.mEditAdIcon;
    }

    public final ViewGroup getMDeleteLayout() {
        return this.mDeleteLayout;
    }

    public final ViewGroup getMMoreLayout() {
        return this.mMoreLayout;
    }

    public DetailBottomControlBar(Context context) {
        this(context, null, 6, 0);
    }

    public DetailBottomControlBar(Context context, AttributeSet attrs) {
        this(context, attrs, 4, 0);
    }

    // 位 2 置位时忽略 attrs
    public DetailBottomControlBar(Context context, AttributeSet attrs, int mask, int marker) {
        this(context, (mask & 2) != 0 ? null : attrs, 0);
    }

    public DetailBottomControlBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ParamChecks.checkParameter("context", context);
        // A single listener instance is shared by all four containers registered below.
        ClickDispatcher clickListener = new ClickDispatcher(15, this);
        // Inflation must come before the lookups, because the ids below belong to the inflated
        // layout. getLayoutID is called while this constructor runs, so an override in a subclass
        // cannot rely on that subclass's own fields, which are not yet initialized.
        View.inflate(context, getLayoutID(), this);
        View findViewById = findViewById(R.id.bottom_control_share);
        ParamChecks.checkExpression("findViewById(R.id.bottom_control_share)", findViewById);
        // The casts require each of these ids to be a ViewGroup in the layout, otherwise
        // construction throws ClassCastException.
        this.mShareLayout = (ViewGroup) findViewById;
        this.mShareLayout.setOnClickListener(clickListener);
        View findViewById2 = findViewById(R.id.bottom_control_edit);
        ParamChecks.checkExpression("findViewById(R.id.bottom_control_edit)", findViewById2);
        this.mEditLayout = (ViewGroup) findViewById2;
        this.mEditLayout.setOnClickListener(clickListener);
        View findViewById3 = findViewById(R.id.bottom_control_edit_ad_icon);
        ParamChecks.checkExpression("findViewById(R.id.bottom_control_edit_ad_icon)", findViewById3);
        // The ad icon is kept as a plain View and gets no click listener of its own.
        this.mEditAdIcon = findViewById3;
        View findViewById4 = findViewById(R.id.bottom_control_delete);
        ParamChecks.checkExpression("findViewById(R.id.bottom_control_delete)", findViewById4);
        this.mDeleteLayout = (ViewGroup) findViewById4;
        this.mDeleteLayout.setOnClickListener(clickListener);
        View findViewById5 = findViewById(R.id.bottom_control_more);
        ParamChecks.checkExpression("findViewById(R.id.bottom_control_more)", findViewById5);
        this.mMoreLayout = (ViewGroup) findViewById5;
        this.mMoreLayout.setOnClickListener(clickListener);
    }

    /**
     * Overridable so a subclass can supply a different layout, which must still contain all five
     * ids looked up in the constructor.
     */
    public int getLayoutID() {
        return R.layout.view_bottom_controll_bar;
    }

}
