/*
 * Runs one update of the splicing views with values captured when it was created. It sets the
 * editor view's radio to value divided by base, moves the background layer's top padding to the
 * splicing layer's scaled last offset, and gives the splicing text layer the element list. Each
 * step is skipped when its target is null.
 */
package app.editor;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.widget.EditorView;

import app.editor.text.BackgroundLayer2;
import app.editor.text.SplicingCoverLayer;
import app.editor.text.SplicingLayer;

import java.util.ArrayList;
import java.util.List;

public final class ScaleRadioUpdater implements Runnable {
    public final PhotoEditorListener listener;
    public final float value;
    public final float base;
    public final List stickers;

    public ScaleRadioUpdater(PhotoEditorListener photoListener, float value, float base, ArrayList elements) {
        this.listener = photoListener;
        this.value = value;
        this.base = base;
        this.stickers = elements;
    }

    @Override
    public final void run() {
        PhotoEditorActivity act = this.listener.activity;
        EditorView editorView = act.editorView;
        if (editorView != null) {
            // Value 3 over base 4 gives 0.75. A base of 0 gives Infinity or NaN, since float
            // division does not throw.
            editorView.setRadio((value * 1.0f) / base);
        }
        BackgroundLayer2 backgroundLayer = act.splicingBackgroundLayer;
        if (backgroundLayer != null) {
            SplicingLayer splicingLayer = act.splicingLayer;
            if (splicingLayer != null) {
                // The padding is updated only when both the background layer and the splicing
                // layer exist.
                backgroundLayer.paddingTop = splicingLayer.getScaledLastOffset();
            }
        }
        SplicingCoverLayer splicingLayer2 = act.splicingTextLayer;
        if (splicingLayer2 != null) {
            // The list passed to the constructor is assigned by reference, so later changes to it
            // show in the text layer.
            splicingLayer2.elements = this.stickers;
        }
    }
}
