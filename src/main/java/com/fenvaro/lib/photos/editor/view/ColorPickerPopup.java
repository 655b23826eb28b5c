package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenvaro.lib.photos.editor.widget.EditorColorPickerView;
import com.fenvaro.lib.photos.editor.widget.EditorColorWheelView;

import app.media.ViewUtils;
import editor.adapter.ColorPickListener;
import app.editor.model2.FloatTriple;
import options.EditorTheme;

import photo.gallery.editor.R;

/**
 * Bottom popup for choosing a custom color: a saturation/value picker beside a hue wheel, both
 * feeding the same listener.
 */
public final class ColorPickerPopup extends PopupWindow implements View.OnClickListener {

    public final View contentView;
    public EditorColorPickerView colorPicker;
    public EditorColorWheelView colorWheel;
    public AppCompatImageView cancelButton;
    public AppCompatImageView okButton;
    public LinearLayout pickerLayout;
    public int pickedColor = Color.BLACK;

    public EditorMarker listener;

    public ColorPickerPopup(androidx.fragment.app.FragmentActivity context, FloatTriple pickedFrom,
                            EditorTheme theme) {
        // Focusable and outside-touchable, so a tap outside or the back key dismisses it like
        // cancel.
        super(context);

        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // We are inflating the content
        contentView = layoutInflater.inflate(R.layout.popup_editor_color, null);
        setContentView(contentView);
        // We enable the focus for the pop up
        setFocusable(true);

        // We are allowing the popup window to dismissed if click outside
        setOutsideTouchable(true);
        // We are enabling all the updates
        update();
        // We are applying popup window width to fill the parent window width
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Setting height of the pop up window to 307dp
        setHeight(ViewUtils.dpToPx(context, 307.0F));
        // We are making the popup window background transparent
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.EditorColorPopupAnimStyle);


        pickerLayout = contentView.findViewById(R.id.ll_color);
        cancelButton = contentView.findViewById(R.id.iv_color_cancel);
        okButton = contentView.findViewById(R.id.iv_color_ok);
        colorPicker = contentView.findViewById(R.id.editor_color_picker);
        colorWheel = contentView.findViewById(R.id.editor_color_wheel);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        colorPicker.setOnEditorColorChangedListener(new WidgetBridge(this));
        colorWheel.setOnEditorColorChangedListener(new WidgetBridge(this));

        // pickedFrom can be null when there is no saved state; the widgets then keep their own
        // defaults.
        if (pickedFrom != null) {
            colorWheel.setHue(pickedFrom.z);
            colorPicker.setInit(pickedFrom);
        }

        // In the WHITE theme, pickedColor is also set to the mode color. It is the tint for the
        // buttons, not a color the user chose.
        if (theme == EditorTheme.WHITE) {
            pickedColor = context.getResources().getColor(R.color.editor_white_mode_color);
            int color = context.getResources().getColor(R.color.editor_white);

            pickerLayout.setBackgroundColor(color);

            okButton.setColorFilter(pickedColor);
            cancelButton.setColorFilter(pickedColor);
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_color_cancel) {
            dismiss();
        } else if (id == R.id.iv_color_ok) {
            // Dispatcher type 3 acts on OK by resetting the cutout panel selection, type 4 by giving
            // the free Background panel the picked colour, types 0, 1 and 2 by giving it to the
            // collage Background, Draw and Text panels.
            if (listener != null) {
                DetailActionDispatcher dispatcher = (DetailActionDispatcher) listener;
                switch (dispatcher.type) {
                    case 3: {
                        CutoutBackgroundFragment fragment = (CutoutBackgroundFragment) dispatcher.host;
                        int initialSelection = CutoutBackgroundFragment.INITIAL_SELECTION;
                        fragment.resetSelection();
                        break;
                    }
                    case 4:
                        ((FreeBackgroundFragment) dispatcher.host).onCustomColorPicked(colorPicker.hue, colorPicker.saturation, colorPicker.value);
                        break;
                    case 0:
                    case 1:
                    case 2:
                        ((ColorPickListener) dispatcher.host).onColorPicked(Color.HSVToColor(new float[]{colorPicker.hue, colorPicker.saturation, colorPicker.value}), -1);
                        break;
                    default:
                        break;
                }
            }
            dismiss();
        }
    }
}
