/*
 * Bottom bar for selection mode that turns taps on its share and delete child views into calls on
 * an AlbumActionListener. The child views come from the layout XML that inflates this bar.
 * onFinishInflate looks them up by id, keeps them in public fields and registers the bar itself as
 * the click listener of the two layouts. onClick then routes by view id to the callback, which may
 * be left null, in which case taps do nothing.
 */
package com.fenvaro.photos.gallery.simple.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.gallery.listener.AlbumActionListener;

import photo.gallery.editor.R;

import checks.ParamChecks;

/**
 * 选择模式底部控制条（分享、删除）
 */
public final class CutoutSelectBottomControlBar extends LinearLayout implements View.OnClickListener {

    /**
     * These four view fields are assigned only in onFinishInflate, so they stay null until
     * inflation has finished.
     */
    public View mShareLayout;
    public View mDeleteLayout;
    public View mShareButton;
    public View mDeleteButton;
    /**
     * 点击侦听器
     */
    public AlbumActionListener mCallback;

    public final AlbumActionListener getMCallback() {
        return mCallback;
    }

    public final void setMCallback(AlbumActionListener albumActionListener) {
        this.mCallback = albumActionListener;
    }

    public CutoutSelectBottomControlBar(Context context) {
        this(context, null, 6, 0);
    }

    public CutoutSelectBottomControlBar(Context context, AttributeSet attrs) {
        this(context, attrs, 4, 0);
    }

    // 位 2 置位时忽略 attrs
    public CutoutSelectBottomControlBar(Context context, AttributeSet attrs, int mask, int marker) {
        // Mask 6 has bit 2 set, so the one-argument constructor passes null attrs. Mask 4 does
        // not, so the two-argument constructor keeps the attrs it was given.
        this(context, (mask & 2) != 0 ? null : attrs, 0);
    }

    public CutoutSelectBottomControlBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ParamChecks.checkParameter("context", context);
    }

    @Override
    public final void onClick(View v) {
        // A null view gives a null id, which matches neither branch, so the click is ignored.
        Integer valueOf = v != null ? v.getId() : null;
        if (valueOf == null || valueOf.intValue() != R.id.select_share) {
            if (valueOf != null && valueOf.intValue() == R.id.select_delete) {
                AlbumActionListener albumActionListener = this.mCallback;
                if (albumActionListener != null) {
                    albumActionListener.onDelete();
                    return;
                }
                return;
            }
            return;
        }
        // A tap on the share layout is reported through onMove, and a null callback makes it a
        // no-op.
        AlbumActionListener albumActionListener2 = this.mCallback;
        if (albumActionListener2 != null) {
            albumActionListener2.onMove();
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Both ids must exist among the inflated children. The two layouts get this bar as their
        // click listener, while the button views found below are only stored.
        View findViewById = findViewById(R.id.select_share);
        ParamChecks.checkExpression("findViewById(R.id.select_share)", findViewById);
        this.mShareLayout = findViewById;
        View findViewById2 = findViewById(R.id.select_delete);
        ParamChecks.checkExpression("findViewById(R.id.select_delete)", findViewById2);
        this.mDeleteLayout = findViewById2;
        View view = this.mShareLayout;
        if (view == null) {
            ParamChecks.throwUninitialized("mShareLayout");
            throw null;
        }
        view.setOnClickListener(this);
        View view2 = this.mDeleteLayout;
        if (view2 == null) {
            ParamChecks.throwUninitialized("mDeleteLayout");
            throw null;
        }
        view2.setOnClickListener(this);
        View findViewById3 = findViewById(R.id.select_share_btn);
        ParamChecks.checkExpression("findViewById(R.id.select_share_btn)", findViewById3);
        this.mShareButton = findViewById3;
        View findViewById4 = findViewById(R.id.select_delete_btn);
        ParamChecks.checkExpression("findViewById(R.id.select_delete_btn)", findViewById4);
        this.mDeleteButton = findViewById4;
    }
}
