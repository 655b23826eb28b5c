package splicing;

import java.util.ArrayList;

import app.editor.ScaleRadioUpdater;
import app.editor.transform.ImageLayer2;

/**
 * Relays out every element of a splicing strip once all of its images have loaded; runs on the UI
 * thread of the controller's activity.
 */
public final class AdjustTask implements Runnable {
    public final SplicingController controller;
    public final float width;
    public final float height;
    public final ArrayList<ImageLayer2> elements;

    public AdjustTask(SplicingController controller, float width, float height, ArrayList<ImageLayer2> elements) {
        this.controller = controller;
        this.width = width;
        this.height = height;
        this.elements = elements;
    }

    @Override
    public void run() {
        for (ImageLayer2 element : elements) {
            element.layoutImage(true);
        }
        if (!elements.isEmpty()) {
            // The canvas takes the strip's width over the height measured from its loaded photos.
            new ScaleRadioUpdater(elements.get(0).parentView.touchHandler, width, height, elements).run();
            elements.get(0).invalidateHost();
        }
        // The strip is laid out: its panel may now open on the cover it was started with.
        com.fenvaro.lib.photos.editor.view.EditorPanel panel =
                ((com.fenvaro.lib.photos.editor.PhotoEditorActivity) controller.activity).editorPanel;
        if (panel != null && panel.isAdded()) {
            panel.applyInitialCover();
        }
    }
}
