package com.fenvaro.lib.photos.editor.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import photo.gallery.editor.R;

/**
 * The brush panel's text box: while the text brush is chosen, each edit becomes the brush text
 * (empty text falls back to the default text, as when the brush is chosen), and the keyboard's
 * done key closes the keyboard.
 */
public final class BrushTextListener implements TextWatcher, TextView.OnEditorActionListener {

    public final BrushFragment fragment;

    public BrushTextListener(BrushFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        BrushFragment owner = fragment;
        // Brush type 5 is the text brush.
        if (owner.brushType != 5 || owner.editorListener == null || owner.getContext() == null) {
            return;
        }
        String text = editable.toString();
        if (TextUtils.isEmpty(text)) {
            text = owner.getContext().getString(R.string.editor_brush_default_text);
        }
        owner.text = text;
        owner.editorListener.setStickerText(owner.brushColor, owner.brushType, owner.textSize, text);
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.hideKeyboard();
            return true;
        }
        return false;
    }
}
