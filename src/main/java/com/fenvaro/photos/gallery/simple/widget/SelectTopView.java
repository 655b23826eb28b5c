/*
 * Top bar for selection mode showing a selected-count title, a select-all toggle and a cancel
 * button. onFinishInflate binds the three child views from the inflated XML and makes this view
 * the click listener of both buttons. The setters must not be called before that, because they
 * fail on the unbound fields. onClick turns taps into SelectCallback calls, while the host drives
 * the select-all button's selected state through setSelectAllState.
 */
package com.fenvaro.photos.gallery.simple.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;


import photo.gallery.editor.R;

import checks.ParamChecks;

/**
 * 选择模式 顶部
 */
public final class SelectTopView extends RelativeLayout implements View.OnClickListener {

    public AppCompatImageView mSelectAllButton;
    public AppCompatImageView mCancelButton;
    public AppCompatTextView mTitle;
    public SelectCallback mSelectCallback;

    public final SelectCallback getSelectCallback() {
        return this.mSelectCallback;
    }

    public final void setSelectCallback(SelectCallback selectCallback) {
        this.mSelectCallback = selectCallback;
    }

    public SelectTopView(Context context) {
        this(context, null, 6, 0);
    }

    public SelectTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 4, 0);
    }

    // 位 2 置位时忽略 attrs
    public SelectTopView(Context context, AttributeSet attrs, int mask, int marker) {
        this(context, (mask & 2) != 0 ? null : attrs, 0);
    }

    public SelectTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ParamChecks.checkParameter("context", context);
    }

    /**
     * 设置文本
     */
    public final void setSelectCount(int count) {
        // The count is passed as a string argument to the format resource, so a count of 3 becomes
        // "3" in the title.
        AppCompatTextView appCompatTextView = this.mTitle;
        if (appCompatTextView == null) {
            ParamChecks.throwUninitialized("title");
            throw null;
        } else {
            appCompatTextView.setText(this.getContext().getString(R.string.other_project_music_eq_selected_s, String.valueOf(count)));

        }
    }

    public final void setIcons() {
        // Sets the cancel and select-all images, and both views must already be bound.
        AppCompatImageView appCompatImageView = this.mCancelButton;
        if (appCompatImageView == null) {
            ParamChecks.throwUninitialized("btnCancel");
            throw null;
        } else {
            appCompatImageView.setImageResource(R.drawable.common_ic_cancel);
            appCompatImageView = this.mSelectAllButton;
            if (appCompatImageView == null) {
                ParamChecks.throwUninitialized("btnSelectAll");
                throw null;
            } else {
                appCompatImageView.setImageResource(R.drawable.ic_select_all_btn);

            }
        }
    }

    /**
     * The selected flag set here is what onClick reads to choose between selectAll and
     * unSelectAll.
     */
    public final void setSelectAllState(boolean isAllSelect) {
        View selectAllButton = this.mSelectAllButton;
        if (selectAllButton == null) {
            ParamChecks.throwUninitialized("btnSelectAll");
            throw null;
        } else {
            selectAllButton.setSelected(isAllSelect);

        }
    }

    @Override
    public final void onClick(View v) {
        Integer id = v != null ? v.getId() : null;
        // isSelectAll starts true and stays true only for a tap on select_all. Cancel is handled
        // in the else branch, and any other id does nothing.
        boolean isSelectAll = true;
        if (id == null || id != R.id.select_cancel) {
            if (id == null || id != R.id.select_all) {
                isSelectAll = false;
            }

            if (isSelectAll) {
                View selectAllButton = this.mSelectAllButton;
                if (selectAllButton == null) {
                    ParamChecks.throwUninitialized("btnSelectAll");
                    throw null;
                }

                // If the button is already selected, the flag is cleared locally first and then
                // unSelectAll is reported.
                if (selectAllButton.isSelected()) {
                    selectAllButton = this.mSelectAllButton;
                    if (selectAllButton == null) {
                        ParamChecks.throwUninitialized("btnSelectAll");
                        throw null;
                    }

                    selectAllButton.setSelected(false);
                    SelectCallback unSelectCallback = this.mSelectCallback;
                    if (unSelectCallback != null) {
                        unSelectCallback.unSelectAll();
                    }
                } else {
                    // If it is not selected, only selectAll is reported. The button stays
                    // unselected until the host calls setSelectAllState(true), so every tap
                    // reports selectAll again until then.
                    SelectCallback selectAllCallback = this.mSelectCallback;
                    if (selectAllCallback != null) {
                        selectAllCallback.selectAll();
                    }
                }
            }
        } else {
            // A null callback makes every tap a no-op, apart from the local deselect above.
            SelectCallback cancelCallback = this.mSelectCallback;
            if (cancelCallback != null) {
                cancelCallback.cancelSelect();
            }
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // The title is bound but gets no listener, so only the cancel and select-all buttons send
        // clicks here.
        View view = findViewById(R.id.select_title);
        ParamChecks.checkExpression("findViewById(R.id.select_title)", view);
        // These casts require the children to be AppCompat views in the layout.
        this.mTitle = (AppCompatTextView) view;
        view = findViewById(R.id.select_all);
        ParamChecks.checkExpression("findViewById(R.id.select_all)", view);
        this.mSelectAllButton = (AppCompatImageView) view;
        view = findViewById(R.id.select_cancel);
        ParamChecks.checkExpression("findViewById(R.id.select_cancel)", view);
        this.mCancelButton = (AppCompatImageView) view;
        mCancelButton.setOnClickListener((OnClickListener) this);
        if (mSelectAllButton == null) {
            ParamChecks.throwUninitialized("btnSelectAll");
            throw null;
        } else {
            mSelectAllButton.setOnClickListener((OnClickListener) this);

        }
    }
}
