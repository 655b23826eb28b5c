package app.cutout;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.window.layout.d0_2;

import com.fenvaro.cutout.view.CutoutView2;
import com.fenvaro.cutout.view.ShapeView;

import app.media.ViewUtils;

/**
 * The app's background tasks, one class for all of them: the id picks the work and the owner is
 * the screen or view that started it and gets the result on the main thread.
 * 1: cuts the image of a CutoutView2 along its history; when the view is saving, writes the cut
 * (cropped to its content) as a PNG into the view's save folder and hands the path to the host,
 * which then closes; otherwise shows the cut as the preview.
 * 2: the same cut for the ShapeView of EditorCutoutFragment, with the placed shape as its last
 * step; always saved, and the path handed to the host.
 * 13 (started by GalleryApplication with the d0_2 owner): start-up asset preparation; reads the
 * stored localized strings table of d0_2 off the main thread, so the first sticker and collage
 * screens find their group names ready.
 */
public final class MultiTask extends AsyncTask<Object, Object, Object> {
    public final int id;
    public final Object owner;

    public MultiTask(int id, Object owner) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        if (id == 2) {
            ShapeView view = (ShapeView) owner;
            view.cutoutStatus = 1;
            view.saveShape();
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        switch (id) {
            case 1: {
                CutoutView2 view = (CutoutView2) owner;
                Bitmap cut = view.getCutoutBitmap();
                if (cut == null) {
                    return null;
                }
                if (view.saveEnabled) {
                    return ViewUtils.saveBitmap(view.getContext(), view.cropBitmap(cut), view.getSaveName());
                }
                return cut;
            }
            case 2: {
                ShapeView view = (ShapeView) owner;
                Bitmap cut = view.getCutoutBitmap();
                if (cut == null) {
                    return null;
                }
                return ViewUtils.saveBitmap(view.getContext(), view.cropBitmap(cut), view.getSaveName());
            }
            case 13:
                d0_2.k(d0_2.y, Boolean.TRUE);
                return null;
            default:
                return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        switch (id) {
            case 1: {
                CutoutView2 view = (CutoutView2) owner;
                if (view.saveEnabled) {
                    view.setSave(false);
                    if (view.listener != null) {
                        view.listener.setStatusText((String) result);
                        view.listener.setEraserMode(true);
                    }
                } else {
                    view.setPreviewBitmap((Bitmap) result);
                    view.setCutoutPreview(true);
                    if (view.listener != null) {
                        view.listener.setEraserMode(false);
                    }
                }
                break;
            }
            case 2: {
                ShapeView view = (ShapeView) owner;
                view.cutoutStatus = 0;
                if (view.listener != null) {
                    view.listener.setStatusText((String) result);
                    view.listener.setEraserMode(true);
                }
                break;
            }
            default:
                break;
        }
    }
}
