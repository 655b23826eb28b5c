package app.cutout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import androidx.window.layout.d0_2;

import com.fenvaro.cutout.view.CutoutView2;
import com.fenvaro.cutout.view.ShapeView;

import app.media.ViewUtils;
import app.editor.model.TagInfo;
import app.mivarex.StickerCustomFragment;

import app.editor.model2.BlendLayer;
import com.fenvaro.lib.photos.editor.view.DualExposureFragment;
import editor.adapter.DualExposureAdapter;
import com.fenvaro.lib.photos.editor.view.EditorPanel;
import com.fenvaro.lib.photos.editor.view.PosterCoverFragment;
import app.shape.EffectSet;
import media.model.PdfModel;
import media.model.TextModel;
import splicing.EditorLayout;
import splicing.LayoutEntry;
import template.CutoutItem;
import template.LayoutDocument;

import photo.gallery.editor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's background tasks, one class for all of them: the id picks the work and the owner is
 * the screen or view that started it and gets the result on the main thread.
 * 0: the image of CutoutFragment: decodes its imagePath (halved until it is no wider than twice
 * the screen) when no bitmap was handed in, puts it into the cutout and background views, and ends
 * the loading state.
 * 1: cuts the image of a CutoutView2 along its history; when the view is saving, writes the cut
 * (cropped to its content) as a PNG into the view's save folder and hands the path to the host,
 * which then closes; otherwise shows the cut as the preview.
 * 12: the list of StickerCustomFragment: the add tile first, then the saved custom stickers (the
 * PNGs of the "stickerCustom" save folder), newest first.
 * 2: the same cut for the ShapeView of EditorCutoutFragment, with the placed shape as its last
 * step; always saved, and the path handed to the host.
 * 4: the blend strip of DualExposureFragment: the edited image scaled down once (kept in the
 * fragment's mScaledBitmap), then one item per blend mode, labelled from mDualDes; once a photo is
 * picked each item shows that photo drawn over the image in its mode.
 * 5: the font list of TextEditorFragment: "default" (the normal font) first, then the fonts of
 * assets/editor_font in the order of the list's names (MultiTypeAdapter.fontResources).
 * 6: the poster templates of PosterCoverFragment: one item per poster of its group (thumbnail,
 * poster file) with the image count's layouts in turn; 7: the same for the splicing covers of
 * EditorPanel.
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
            case 0: {
                CutoutFragment fragment = (CutoutFragment) owner;
                if (fragment.originalBitmap != null || fragment.imagePath == null) {
                    return null;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(fragment.imagePath, options);
                int sample = 1;
                while (fragment.screenWidth > 0 && options.outWidth / (sample * 2) >= fragment.screenWidth) {
                    sample *= 2;
                }
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                return BitmapFactory.decodeFile(fragment.imagePath, options);
            }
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
            case 4: {
                DualExposureFragment fragment = (DualExposureFragment) owner;
                Bitmap image = fragment.mScaledBitmap;
                if (image == null && fragment.mBitmap != null && !fragment.mBitmap.isRecycled()) {
                    Bitmap source = fragment.mBitmap;
                    // The shorter side becomes the thumbnail size; images already smaller stay.
                    float scale = Math.min(1.0F, (float) fragment.imgSize / Math.min(source.getWidth(), source.getHeight()));
                    image = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                            Math.max(1, Math.round(source.getHeight() * scale)), true);
                    fragment.mScaledBitmap = image;
                }
                if (image == null) {
                    return null;
                }
                Bitmap photo = null;
                if (fragment.path != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(fragment.path, options);
                    int sample = 1;
                    while (fragment.imgSize > 0 && Math.min(options.outWidth, options.outHeight) / (sample * 2) >= fragment.imgSize) {
                        sample *= 2;
                    }
                    options = new BitmapFactory.Options();
                    options.inSampleSize = sample;
                    photo = BitmapFactory.decodeFile(fragment.path, options);
                }
                ArrayList layers = new ArrayList();
                for (int i = 0; i < fragment.EXTRA_BLENDS.length; i++) {
                    BlendLayer layer = new BlendLayer();
                    layer.sourceBitmap = image;
                    layer.maskBitmap = photo;
                    layer.blendMode = fragment.EXTRA_BLENDS[i];
                    // The view holder hands opacity to setBlendMode as the index of the mode.
                    layer.opacity = i;
                    layer.label = fragment.mDualDes[i];
                    if (photo != null) {
                        Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                        paint.setXfermode(layer.blendMode);
                        // As on the canvas, the last mode is drawn opaque and the others at the
                        // panel's strength.
                        paint.setAlpha(i == fragment.EXTRA_BLENDS.length - 1 ? 255 : fragment.strength);
                        // The photo covers the thumbnail, centred, like the placed photo covers the image.
                        float cover = Math.max((float) result.getWidth() / photo.getWidth(), (float) result.getHeight() / photo.getHeight());
                        float w = photo.getWidth() * cover;
                        float h = photo.getHeight() * cover;
                        float left = (result.getWidth() - w) / 2.0F;
                        float top = (result.getHeight() - h) / 2.0F;
                        new Canvas(result).drawBitmap(photo, null, new RectF(left, top, left + w, top + h), paint);
                        layer.resultBitmap = result;
                    }
                    layers.add(layer);
                }
                return layers;
            }
            case 5:
                return new ArrayList(Arrays.asList("default", "editor_font/PoiretOne-Regular.ttf", "editor_font/Raleway-Regular.ttf",
                        "editor_font/RubikMonoOne-Regular.ttf", "editor_font/Handlee-Regular.ttf", "editor_font/DancingScript-Regular.ttf",
                        "editor_font/Monoton-Regular.ttf", "editor_font/Limelight-Regular.ttf", "editor_font/PermanentMarker-Regular.ttf",
                        "editor_font/Orbitron-Regular.ttf"));
            case 12: {
                StickerCustomFragment fragment = (StickerCustomFragment) owner;
                ArrayList list = new ArrayList();
                TagInfo add = new TagInfo();
                add.size = R.drawable.editor_ic_plus;
                list.add(add);
                File[] files = new File(ViewUtils.getExternalFilesDirPath(fragment.getContext(),
                        Environment.DIRECTORY_PICTURES) + "/stickerCustom").listFiles();
                if (files != null) {
                    Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                    for (File file : files) {
                        TagInfo info = new TagInfo();
                        info.name = file.getPath();
                        list.add(info);
                    }
                }
                return list;
            }
            case 13:
                d0_2.k(d0_2.y, Boolean.TRUE);
                return null;
            case 6: {
                PosterCoverFragment fragment = (PosterCoverFragment) owner;
                ArrayList list = new ArrayList();
                EffectSet layouts = fragment.posterAssets;
                for (int i = 0; layouts != null && layouts.size() > 0 && i < fragment.downloadedItems.size(); i++) {
                    PdfModel model = fragment.downloadedItems.get(i);
                    CutoutItem item = new CutoutItem();
                    item.content = model;
                    item.title = model.dateTaken;
                    // The poster templates take the image count's layouts in turn.
                    item.layout = (LayoutDocument) layouts.valueAt(i % layouts.size());
                    list.add(item);
                }
                return list;
            }
            case 7: {
                EditorPanel panel = (EditorPanel) owner;
                ArrayList list = new ArrayList();
                EffectSet layouts = panel.coverSource;
                for (int i = 0; layouts != null && layouts.size() > 0 && i < panel.photoList.size(); i++) {
                    TextModel model = (TextModel) panel.photoList.get(i);
                    LayoutEntry entry = new LayoutEntry();
                    // The entry's settings carry the cover file as their path (selectCover and
                    // indexOfPath read it there); the row keeps it as its local path.
                    entry.settings = new TextModel(model.entryId, model.mimeType, model.title);
                    entry.settings.lines = model.lines;
                    entry.text = model.dateTaken;
                    entry.layout = (EditorLayout) layouts.valueAt(i % layouts.size());
                    list.add(entry);
                }
                return list;
            }
            case 9: {
                // The layer popup's rows, over the photo it shows: one per layer of items (a text, a sticker, a drawing), in
                // stack order, with its item (which Show and Delete take), the flag Show turns, a sticker's picture path and a
                // picture to draw the others on.
                com.fenvaro.lib.photos.editor.view.LayerMergePopup popup = (com.fenvaro.lib.photos.editor.view.LayerMergePopup) owner;
                List<app.editor.model2.LayerItem> rows = new java.util.ArrayList<>();
                for (int i = 0; i < popup.listener.size(); i++) {
                    if (!(popup.listener.getLayer(i) instanceof app.editor.text.LayerContainer)) continue;
                    app.editor.text.LayerContainer layer = (app.editor.text.LayerContainer) popup.listener.getLayer(i);
                    if (layer.children.isEmpty()) continue;
                    app.editor.model2.LayerItem row = new app.editor.model2.LayerItem();
                    row.layer = layer;
                    row.position = i;
                    row.overlay = (app.editor.transform.Overlay) layer.children.get(0);
                    row.visible = layer.visible;
                    row.source = row.overlay instanceof app.editor.transform.StickerItem ? ((app.editor.transform.StickerItem) row.overlay).stickerData.getImagePath() : null;
                    row.bitmap = Bitmap.createBitmap(Math.max(1, (int) layer.getZoom()), Math.max(1, (int) layer.getOpacity()), Bitmap.Config.ARGB_4444);
                    rows.add(row);
                }
                return rows;
            }
            default:
                return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        switch (id) {
            case 0: {
                CutoutFragment fragment = (CutoutFragment) owner;
                Bitmap bitmap = (Bitmap) result;
                if (bitmap != null) {
                    fragment.originalBitmap = bitmap;
                    float radio = bitmap.getWidth() * 1f / bitmap.getHeight();
                    fragment.cutoutView.setBitmapRadio(radio);
                    fragment.cutoutView.setBitmap(bitmap);
                    fragment.cutoutBgView.setBitmapRadio(radio);
                    fragment.cutoutBgView.setBitmap(bitmap);
                }
                fragment.setEraserMode(false);
                break;
            }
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
            case 5:
                ((com.fenvaro.lib.photos.editor.view.TextEditorFragment) owner).fontAdapter.setItems((List) result);
                break;
            case 12: {
                StickerCustomFragment fragment = (StickerCustomFragment) owner;
                fragment.items.clear();
                fragment.items.addAll((List) result);
                fragment.adapter.setItems(fragment.items);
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
            case 6: {
                PosterCoverFragment fragment = (PosterCoverFragment) owner;
                fragment.loadedOnce = true;
                fragment.posterItems.clear();
                fragment.posterItems.addAll((List) result);
                fragment.posterAdapter.items.clear();
                fragment.posterAdapter.items.addAll(fragment.posterItems);
                fragment.posterAdapter.notifyDataSetChanged();
                // The first list holding the editor's poster (as the Create tab's pick) opens on it.
                int picked = fragment.layoutInitLoad ? fragment.indexOfPath(fragment.selectedPath) : -1;
                if (picked >= 0) {
                    fragment.layoutInitLoad = false;
                    fragment.selectPosition = picked;
                    fragment.applyPoster(fragment.selectedPath);
                }
                break;
            }
            case 7: {
                EditorPanel panel = (EditorPanel) owner;
                panel.covers.clear();
                panel.covers.addAll((List) result);
                panel.coverAdapter.items.clear();
                panel.coverAdapter.items.addAll(panel.covers);
                panel.coverAdapter.notifyDataSetChanged();
                panel.applyInitialCover();
                break;
            }
            case 4: {
                DualExposureFragment fragment = (DualExposureFragment) owner;
                if (result != null) {
                    fragment.mList.clear();
                    fragment.mList.addAll((List) result);
                    DualExposureAdapter adapter = fragment.mDualExposureAdapter;
                    if (adapter != null) {
                        adapter.items.clear();
                        adapter.items.addAll(fragment.mList);
                        adapter.notifyDataSetChanged();
                    }
                }
                if (fragment.mPbBr != null) {
                    fragment.mPbBr.setVisibility(View.GONE);
                }
                break;
            }
            case 9: {
                com.fenvaro.lib.photos.editor.view.LayerMergePopup popup = (com.fenvaro.lib.photos.editor.view.LayerMergePopup) owner;
                popup.layers.clear();
                popup.layers.addAll((List) result);
                popup.layerAdapter.notifyDataSetChanged();
                popup.loading = false;
                popup.loaded = true;
                break;
            }
            default:
                break;
        }
    }
}
