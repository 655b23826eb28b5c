/*
 * A confirmation dialog that appears at the bottom of the screen, full width, with a discard
 * action and a cancel action for the editor. The constructor picks the colours from the editor
 * theme before any view exists. onCreate then inflates the layout, configures the window and
 * applies those colours, so the theme must be fixed before the dialog is first shown. Tapping
 * discard only calls the refreshable callback, and only if one has been assigned; it does not
 * dismiss the dialog itself. Tapping cancel or the outer layout dismisses it.
 */
package com.fenvaro.lib.photos.editor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import options.EditorTheme;

import photo.gallery.editor.R;

public final class CancelOperateDialog extends Dialog implements View.OnClickListener {
    /**
     * Decides in onCreate whether the layout's own colours are kept (DEFAULT) or replaced by
     * primaryColor and backgroundColor.
     */
    public EditorTheme theme = EditorTheme.DEFAULT;
    public final Context context;
    public View rootView;

    public LinearLayout cancelLayout;
    public AppCompatTextView discardText;
    public AppCompatTextView cancelText;
    public final LayoutInflater inflater;
    /**
     * Assigned by the caller after construction; while it is null the discard button has no
     * effect.
     */
    public Refreshable refreshable;
    /**
     * Stays black, and backgroundColor stays white, unless the theme is WHITE; any other
     * non-default theme is therefore painted black on white.
     */
    public int primaryColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;

    public CancelOperateDialog(androidx.fragment.app.FragmentActivity context, EditorTheme theme) {
        super(context);
        this.context = context;
        this.theme = theme;
        this.inflater = LayoutInflater.from(context);
        if (theme == EditorTheme.WHITE) {
            primaryColor = context.getResources().getColor(R.color.editor_white_mode_color);
            backgroundColor = context.getResources().getColor(R.color.editor_white);
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.editor_cancel_discard) {
            if (refreshable != null) {
                refreshable.refresh();
            }
        } else if (id == R.id.editor_cancel || id == R.id.ll_cancel_operate) {
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the width comes from the window attributes set below
        // rather than from the layout's root parameters.
        rootView = inflater.inflate(R.layout.editor_dialog_cancel_operate, null);
        setContentView(rootView);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Full width, zero decor padding and bottom gravity together make the dialog span the
        // bottom edge; setAttributes must follow the width change for it to take effect.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        discardText = rootView.findViewById(R.id.editor_cancel_discard);
        discardText.setOnClickListener(this);
        cancelText = rootView.findViewById(R.id.editor_cancel);
        cancelText.setOnClickListener(this);
        cancelLayout = rootView.findViewById(R.id.ll_cancel_operate);
        // The outer layout gets this listener so that a tap on it dismisses, like a touch outside
        // the dialog.
        cancelLayout.setOnClickListener(this);

        // Only the background of the discard text is recoloured; its text colour stays as the
        // layout sets it.
        if (theme != EditorTheme.DEFAULT) {
            cancelLayout.setBackgroundColor(backgroundColor);
            discardText.setBackgroundColor(backgroundColor);
            cancelText.setTextColor(primaryColor);
            cancelText.setBackgroundColor(backgroundColor);
        }


    }


}
