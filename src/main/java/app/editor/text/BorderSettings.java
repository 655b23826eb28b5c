package app.editor.text;

import android.content.Context;

import app.editor.LayerStack;

public final class BorderSettings extends BaseLayer {
    public BorderSettings(Context context, LayerStack layerStack) {
        super(context, layerStack);
    }
}
