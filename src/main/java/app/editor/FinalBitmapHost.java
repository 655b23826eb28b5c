/*
 * Gives a collage crop host an offscreen layout and rendering target for the editor's layer stack.
 * requestLayout sizes a rectangle from the editor's original bounds in Single mode, else from the
 * preview container's size, else 1920 by 1920, and lays the stack out in it. onBoundsChanged
 * forwards later bounds. getFinalBitmap draws the stack into a new bitmap held in cachedBitmap
 * until onReset recycles it, and requestRedraw only logs.
 */
package app.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Log;
import android.widget.Toast;

import app.collage.CropHost;
import app.collage.PhotoSaver;
import app.collage.PhotoSize;
import options.EditMode;

import photo.gallery.editor.R;

public final class FinalBitmapHost implements CropHost {
    public final PhotoSaver previewContainer;
    public Bitmap cachedBitmap = null;
    /**
     * Only the product maxWidth times maxHeight is used, as a pixel budget; if either is 0 the
     * budget is 0 and the output size is not capped.
     */
    public int maxWidth = 0;
    public int maxHeight = 0;
    public LayerStack editorView;

    public FinalBitmapHost(PhotoSaver previewContainer) {
        this.previewContainer = previewContainer;
    }

    @Override
    public void requestLayout() {
        final RectF outside = new RectF();
        int width, height;
        if (editorView != null && (editorView.editorHelper == EditMode.Single)) {
            width = (int) editorView.originBounds.width();
            height = (int) editorView.originBounds.height();
        } else {
            PhotoSize size = previewContainer.size;
            if (size != null) {
                width = size.getWidth();
                height = size.getHeight();
            } else {
                width = 1920;
                height = 1920;
            }
        }
        outside.set(0, 0, width, height);
        // editorView must be set before this runs, since it is dereferenced here without a null
        // check; the same rectangle is passed for all three bounds with no transform.
        editorView.computeLayout(outside, outside, outside, false);
    }


    @Override
    public void onBoundsChanged(RectF src, RectF maxSrc, boolean transform) {
        if (editorView != null) {
            editorView.computeLayout(maxSrc, src, maxSrc, transform);
        }
    }

    @Override
    public void requestRedraw(){
        Log.d("FinalEditorShow","onEditorInvalid");
    }
    @Override
    public Bitmap getFinalBitmap() {
        if (editorView != null) {
            try {
                int width = (int) editorView.originBounds.width();
                int height = (int) editorView.originBounds.height();
                // Example: a 1000 by 1000 budget gives 1,000,000 pixels; a 4000 by 2000 stack has
                // 8,000,000, and since width is larger, width becomes 1,000,000 / 2000 = 500,
                // giving 500 by 2000 while height is kept.
                int maxCount = maxWidth * maxHeight;
                int currentCount = width * height;
                if (currentCount > maxCount && maxCount != 0) {
                    if (width > height) {
                        width = maxCount / height;
                    } else {
                        height = maxCount / width;
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                editorView.drawContent(canvas);
                cachedBitmap = bitmap;
            } catch (OutOfMemoryError e) {
                Log.e("FinalEditorShow", "getFinalBitmap =" + e.getMessage());
                // After an out-of-memory failure the old cache is recycled and dropped, so callers
                // get null rather than a recycled bitmap.
                if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                    cachedBitmap.recycle();
                    cachedBitmap = null;
                    System.gc();
                }
                // The message uses editorView's context, so it shows even when no earlier bitmap
                // was cached.
                Toast.makeText(editorView.context, editorView.context.getString(R.string.editor_save_memory_low_tip), Toast.LENGTH_SHORT).show();
            }
        }
        return cachedBitmap;
    }

    @Override
    public void onReset() {
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }


}
