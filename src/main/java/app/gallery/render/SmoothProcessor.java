package app.gallery.render;

import android.graphics.Bitmap;

import app.editor.model3.EditStep;
import app.filter.EffectProcessor;

/**
 * Replays a recorded hand smoothing or hand blur step onto a bitmap: the step's filter shows only
 * under the strokes recorded in the step's shape, at the shape's strength.
 */
public final class SmoothProcessor {

    public final void apply(EditStep step, Bitmap bitmap, EffectProcessor processor) {
        if (step == null || bitmap == null || bitmap.isRecycled() || step.shape == null
                || step.curve == null || processor == null) {
            return;
        }
        Bitmap effect = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        processor.apply(step.curve, effect);
        // alpha is the smoothing level 0..1; 0 (never set) draws at full strength.
        float level = step.shape.alpha;
        int alpha = level > 0.0f && level < 1.0f ? (int) (level * 255) : 255;
        MosaicProcessor.drawThroughStrokes(step.shape, bitmap, effect, alpha);
        effect.recycle();
    }

    public final void process(EditStep step, Bitmap bitmap, EffectProcessor processor) {
        apply(step, bitmap, processor);
    }
}
