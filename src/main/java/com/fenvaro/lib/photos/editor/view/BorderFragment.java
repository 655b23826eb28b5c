/*
 * Fragment page with three seek bars that set the outer, inner and fillet border widths on the
 * collage layer's BorderSettings. onCreate takes that settings object and the editor theme from
 * the host PhotoEditorActivity, and picks the white-mode colors. onViewCreated binds the views,
 * shows or hides the inner and fillet rows, and sets the starting values from the arguments. It
 * then attaches the listeners and tints everything when the theme is not DEFAULT. User drags write
 * straight through to the settings until onDestroyView drops the reference.
 */
package com.fenvaro.lib.photos.editor.view;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import app.editor.text.BorderSettings;
import options.EditorHost;
import options.EditorTheme;
import photo.gallery.editor.R;
import app.crop.ShapeType;

public class BorderFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
    public SeekBar outerSeekBar;
    public SeekBar innerSeekBar;
    public SeekBar filletSeekBar;
    public Group innerGroup;
    public TextView outerValue;
    public TextView innerValue;
    public TextView filletValue;
    public LinearLayout filletSection;
    public LinearLayout innerSection;
    /**
     * Border settings being edited. Set in onCreate from the host's collageLayer, cleared in
     * onDestroyView, and null-checked before each use.
     */
    public BorderSettings editor;
    public LinearLayout mainLayout;
    public AppCompatImageView outerIcon;
    public AppCompatImageView innerIcon;
    public AppCompatImageView filletIcon;
    public EditorHost activityListener;
    public EditorTheme theme = EditorTheme.DEFAULT;
    /**
     * Replaced only for the WHITE theme, and applied to the views only when the theme is not
     * DEFAULT.
     */
    public int tintColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        outerSeekBar = view.findViewById(R.id.editor_borderOuterSeekBar);
        innerSeekBar = view.findViewById(R.id.editor_borderInnerSeekBar);
        filletSeekBar = view.findViewById(R.id.editor_borderFilletSeekBar);
        innerGroup = view.findViewById(R.id.editor_borderInnerGroup);
        outerValue = view.findViewById(R.id.editor_borderOuterValue);
        innerValue = view.findViewById(R.id.editor_borderInnerValue);
        filletValue = view.findViewById(R.id.editor_borderFilletValue);
        filletSection = view.findViewById(R.id.ll_border_fillet);
        innerSection = view.findViewById(R.id.ll_border_inner);
        mainLayout = view.findViewById(R.id.editor_border_main);
        outerIcon = view.findViewById(R.id.editor_borderOuter);
        innerIcon = view.findViewById(R.id.editor_borderInner);
        filletIcon = view.findViewById(R.id.editor_borderFillet);
        if (editor != null) {
            // Inner-border controls appear only for quadrangle shapes. With no editor, both rows
            // keep their layout visibility.
            boolean showInnerGroup = editor.getShapeType() == ShapeType.QUADRANGLE;
            innerGroup.setVisibility(showInnerGroup ? View.VISIBLE : View.GONE);
            innerSection.setVisibility(showInnerGroup ? View.VISIBLE : View.GONE);
        }
        // Missing argument keys read as 0 and false, so the bars start at zero and the fillet row
        // is hidden.
        if (getArguments() != null) {
            int outerBorderWidth = getArguments().getInt("outerBorderWidth");
            int innerBorderWidth = getArguments().getInt("innerBorderWidth");
            int filletBorderWidth = getArguments().getInt("filletBorderWidth");
            boolean isRegular = getArguments().getBoolean("isRegular");
            outerSeekBar.setProgress(outerBorderWidth);
            outerValue.setText("" + outerBorderWidth);
            innerSeekBar.setProgress(innerBorderWidth);
            // The inner label is scaled by 100/37 with integer division. Progress 37 shows 100,
            // and progress 10 shows 27.
            innerValue.setText("" + innerBorderWidth * 100 / 37);
            filletSeekBar.setProgress(filletBorderWidth);
            filletValue.setText("" + filletBorderWidth);
            filletSection.setVisibility(isRegular ? View.VISIBLE : View.GONE);
        }
        // Listeners are attached only after the initial setProgress calls, so those calls raise no
        // callback.
        outerSeekBar.setOnSeekBarChangeListener(this);
        innerSeekBar.setOnSeekBarChangeListener(this);
        filletSeekBar.setOnSeekBarChangeListener(this);
        if (theme != EditorTheme.DEFAULT) {
            mainLayout.setBackgroundColor(backgroundColor);
            outerIcon.setColorFilter(tintColor);
            outerValue.setTextColor(tintColor);
            innerIcon.setColorFilter(tintColor);
            innerValue.setTextColor(tintColor);
            filletIcon.setColorFilter(tintColor);
            filletValue.setTextColor(tintColor);
            tintSeekBar(filletSeekBar);
            tintSeekBar(innerSeekBar);
            tintSeekBar(outerSeekBar);
        }
    }

    /**
     * SRC_ATOP paints tintColor over the drawable's opaque pixels and keeps its shape. A missing
     * thumb or track is skipped.
     */
    public void tintSeekBar(SeekBar seekBar) {
        Drawable thumb = seekBar.getThumb();
        if (thumb != null) {
            thumb.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
        Drawable progressDrawable = seekBar.getProgressDrawable();
        if (progressDrawable != null) {
            progressDrawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are forwarded, so programmatic progress changes never reach the editor.
        // Each label shows the display value, while the editor receives the raw progress.
        if (fromUser && editor != null) {
            if (seekBar == outerSeekBar) {
                outerValue.setText("" + progress);
                editor.setOuterBorderWidth(progress);
            } else if (seekBar == innerSeekBar) {
                innerValue.setText("" + progress * 100 / 37);
                editor.setInnerBorderWidth(progress);
            } else if (seekBar == filletSeekBar) {
                filletValue.setText("" + progress);
                editor.setFilletBorderWidth(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // The host must be a PhotoEditorActivity, because the EditorHost is cast to it to read
        // collageLayer and editorTheme.
        if (activity instanceof EditorHost) {
            this.activityListener = (EditorHost) activity;
            this.editor = ((PhotoEditorActivity) this.activityListener).collageLayer;
        }
        if (activityListener != null)
            theme = ((PhotoEditorActivity) activityListener).editorTheme;
        // Resources come from the attached fragment, so the colors are resolved here, before any
        // view uses them.
        if (theme == EditorTheme.WHITE) {
            tintColor = getResources().getColor(R.color.editor_white_mode_color);
            backgroundColor = getResources().getColor(R.color.editor_white);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_border_page, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the editor cleared, a seek bar that still fires after the view is gone writes
        // nothing.
        if (editor != null) {
            editor = null;
        }
    }
}
