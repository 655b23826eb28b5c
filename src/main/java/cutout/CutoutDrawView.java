package cutout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fenvaro.lib.photos.editor.widget.EditorCutoutView;

/**
 * The full-size child that draws an EditorCutoutView (kind 2; the cutout view redirects its
 * invalidate here): the tile background under the image area, the image with its applied and live
 * strokes masked by the shade, the touch point and, while a finger is down, the magnifier.
 */
public final class CutoutDrawView extends View {
    public final EditorCutoutView owner;
    public final int kind;
    /** The transparent base drawn while nothing is kept yet. */
    private Bitmap empty;

    public CutoutDrawView(EditorCutoutView owner, Context context, int kind) {
        super(context);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        EditorCutoutView v = owner;
        if (v.srcBitmap == null) {
            return;
        }
        canvas.setDrawFilter(v.drawFilter);
        if (v.backgroundDrawable != null) {
            v.backgroundDrawable.setBounds((int) v.cropRect.left, (int) v.cropRect.top, (int) v.cropRect.right, (int) v.cropRect.bottom);
            v.backgroundDrawable.draw(canvas);
        }
        // The latest mask result (overlay) wins over the AI cut, which wins over the source. While
        // nothing is kept yet, the picture shows faintly and only the repair strokes show it whole.
        Bitmap base = v.overlayBitmap != null ? v.overlayBitmap
                : v.useAi && v.aiBitmap != null ? v.aiBitmap : v.srcBitmap;
        if (v.nothingSelected()) {
            v.bitmapPaint.setAlpha(100);
            canvas.drawBitmap(v.srcBitmap, v.imageMatrix, v.bitmapPaint);
            v.bitmapPaint.setAlpha(255);
            if (empty == null || empty.getWidth() != v.srcBitmap.getWidth() || empty.getHeight() != v.srcBitmap.getHeight()) {
                empty = Bitmap.createBitmap(v.srcBitmap.getWidth(), v.srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }
            base = empty;
        }
        EditorCutoutView.drawCutouts(v, canvas, base);
        EditorCutoutView.drawTouchPoint(v, canvas);
        if (!v.isTouchUp && v.pointVisible) {
            EditorCutoutView.drawMagnifier(v, canvas);
            v.previewDrawable.draw(canvas);
            canvas.drawRect(v.previewDrawable.getBounds(), v.borderPaint);
        }
    }
}
