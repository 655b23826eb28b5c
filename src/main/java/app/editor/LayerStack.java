/*
 * Holds the editor's ordered list of editable layers on top of CropView, draws them, and saves or
 * restores them as JSON. drawContent paints every layer and then, unless showFrame is off, their
 * frames. computeLayout stores new origin and fit bounds and sends the task of each layer that
 * reports a change to the host activity's processRequest. After that first change, onItemInserted
 * runs the same check for each newly inserted layer, so computeLayout must see changed bounds
 * before inserts trigger any work. serialize writes the four Bounds edges and each layer's entry.
 * deserialize reads the same keys back, rebuilds each layer by its LAYER name, and returns a
 * TaskBatch of the image and background load tasks, which it does not run itself.
 */
package app.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.JsonWriter;
import android.view.InflateException;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import app.backgrounds.BackgroundThumbnailTask;
import app.collage.CropView;
import app.collage.EditableLayer;
import app.collage.LayerList;
import app.collage.PresetTask;
import app.collage.RenderStage;
import app.collage.TaskBatch;
import app.collage.TaskGroup;
import editor.processing.BackgroundContent;
import app.crop.ElementStore;
import app.crop.Shape;
import app.crop.ShapeType;
import c4.BitmapHolderDrawable;
import app.editor.text.BackgroundLayer;
import app.editor.text.BackgroundLayer2;
import app.editor.text.BorderSettings;
import app.editor.text.BrushLayer;
import app.editor.text.DualExposureLayer;
import app.editor.text.FreeBackgroundLayer;
import app.editor.text.FreeEffectSplicingLayer;
import app.editor.text.PosterBackgroundLayer;
import app.editor.text.PosterLayer;
import app.editor.text.SingleImageLayer;
import app.editor.text.SplicingCoverLayer;
import app.editor.text.SplicingLayer;
import app.editor.text.StickerLayer;
import app.editor.text.TextLayerController;
import app.editor.transform.ImageLayer;
import app.editor.transform.ImageLayer2;
import app.editor.transform.MirrorImageLayer;
import app.editor.transform.ClipImageTool;
import app.editor.transform.StickerItem;
import app.editor.transform.StickerOverlay;
import app.editor.transform.TextItem;
import app.editor.util.EditorUtils;
import app.gallery.pipeline.ViewController;
import options.EditMode;
import options.EditorHost;
import template.LayoutDocument;
import template.LayoutElement;
import template.PathElement;
import app.poster.LayoutParser;
import splicing.EditorLayout;
import splicing.ImageItem2;
import splicing.PathShape;
import r5.DualExposureContent;
import app.sticker.StickerContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Overrides CropView's item callbacks, drawing and layout hooks, and adds a JSON restore that
 * matches serialize. The host, when present, is used only as a PhotoEditorActivity.
 */
public final class LayerStack extends CropView {

    /**
     * originBounds, viewBounds and fitBounds start as copies of crop.CropView.unitRect. They are
     * overwritten only when computeLayout sees a change in origin or fit bounds.
     */
    public final RectF originBounds;
    /**
     * Only originBounds and fitBounds are compared in computeLayout; viewBounds is copied along
     * with them, so a change in viewBounds alone is not noticed.
     */
    public final RectF viewBounds;
    public final RectF fitBounds;
    /**
     * Cast to PhotoEditorActivity wherever it is used; when null, layer tasks are simply not
     * forwarded and nothing else changes.
     */
    public EditorHost host;
    /**
     * Copied from the host's editorMode once, at construction; stays null when the stack is built
     * without a host.
     */
    public EditMode editorHelper;

    /**
     * These four edges are written by serialize and set by deserialize; nothing in this class
     * derives them from the layout bounds.
     */
    public float boundRight;
    /**
     * Turned on by the first computeLayout call that sees new origin or fit bounds, and never
     * turned off here; until then onItemInserted neither forwards tasks nor requests a redraw.
     */
    public boolean boundsChanged;
    public float boundTop;
    public float boundLeft;
    public float boundBottom;
    /**
     * Raised at the very start of deserialize, before any parse that may throw, so it reads true
     * even when a restore fails partway.
     */
    public boolean deserialized;
    /** Whether the layers' selection frames are drawn; off while the final bitmap is drawn. */
    public boolean showFrame = true;
    /**
     * The view size EditorView last rebounded the layers to (its height is zeroed after each
     * pass), and whether the next setEditor must rescale the layers to a new view size.
     */
    public final RectF bounds = new RectF(crop.CropView.unitRect);
    public boolean rescalePending;
    /** Set while an edit (the dual exposure panel's OK) is rendered into the image. */
    public boolean isSaving = false;

    /**
     * Each bounds rect is a separate RectF built from unitRect, so later set calls on one of them
     * change neither the others nor unitRect.
     */
    public LayerStack(Context context, EditorHost editorHost) {
        super(context);
        this.originBounds = new RectF(crop.CropView.unitRect);
        this.viewBounds = new RectF(crop.CropView.unitRect);
        this.fitBounds = new RectF(crop.CropView.unitRect);
        this.host = editorHost;
        boundsChanged = false;
        // A non-null host must be a PhotoEditorActivity, otherwise this cast throws
        // ClassCastException.
        if (editorHost != null) {
            this.editorHelper = ((PhotoEditorActivity) editorHost).editorMode;
        }
        deserialized = false;
    }

    @Override
    public final void onItemInserted(int index) {
        if (boundsChanged) {
            EditableLayer editContentLayer = layers.getLayer(index);
            // forceUpdate is passed as false here, whereas computeLayout passes its caller's flag
            // through.
            if (editContentLayer.contains(originBounds, viewBounds, fitBounds, false)) {
                ViewController editContentTask = editContentLayer.getTask();
                if (host != null) {
                    ((PhotoEditorActivity) host).processRequest(editContentTask);
                }
            }
            // callback may be null, for example before a listener is attached; the redraw request
            // is then skipped.
            if (callback != null) {
                callback.requestRedraw();
            }
        }
    }

    @Override
    public final void onItemRangeMoved(int from, int to) {

    }

    @Override
    public final void onItemRemoved(int index) {

    }

    @Override
    public final void drawContent(Canvas canvas) {
        LayerList layerList = this.layers;
        Iterator iterator = layerList.iterator();
        while (iterator.hasNext()) {
            ((EditableLayer) iterator.next()).draw(canvas);
        }
        // The second pass draws the selection frames and handles; a save turns it off.
        if (!showFrame) {
            return;
        }
        Iterator iterator2 = layerList.iterator();
        while (iterator2.hasNext()) {
            ((EditableLayer) iterator2.next()).drawLayer(canvas);
        }
    }

    @Override
    public final void serialize(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("Bounds");
        jsonWriter.beginObject();
        jsonWriter.name("Left");
        jsonWriter.value(boundLeft);
        jsonWriter.name("Right");
        jsonWriter.value(boundRight);
        jsonWriter.name("Top");
        jsonWriter.value(boundTop);
        jsonWriter.name("Bottom");
        jsonWriter.value(boundBottom);
        jsonWriter.endObject();
        jsonWriter.name("Layers");
        jsonWriter.beginArray();
        // Layers are written in list order, and deserialize calls addLayer in array order, so
        // drawing order survives a round trip.
        Iterator iterator = layers.iterator();
        while (iterator.hasNext()) {
            ((EditableLayer) iterator.next()).serialize(jsonWriter);
        }
        jsonWriter.endArray();
        jsonWriter.endObject();
    }

    @Override
    public final void computeLayout(RectF originBounds, RectF viewBounds, RectF fitBounds, boolean forceUpdate) {
        if (!this.originBounds.equals(originBounds) || !this.fitBounds.equals(fitBounds)) {
            // Set before the copies so that later inserts, checked in onItemInserted, are compared
            // against these new bounds.
            boundsChanged = true;
            this.originBounds.set(originBounds);
            this.viewBounds.set(viewBounds);
            this.fitBounds.set(fitBounds);
            // Every current layer is checked with the new bounds and the caller's forceUpdate
            // flag; for each layer where contains returns true, its getTask result goes to
            // processRequest, one call per layer.
            for (EditableLayer editContentLayer : (Iterable<EditableLayer>) layers) {
                if (editContentLayer.contains(originBounds, viewBounds, fitBounds, forceUpdate)) {
                    ViewController task = editContentLayer.getTask();
                    if (host != null) {
                        ((PhotoEditorActivity) host).processRequest(task);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds layers in JSON array order and groups their loading work by kind. Per-image
     * TaskGroups built with renderStage go straight into the batch. Sticker, dual exposure and
     * most background-style content instead goes into one shared Extend group, which is added
     * last. Malformed collage, poster or splicing entries throw InflateException.
     */
    public final Object deserialize(JSONObject jo, RenderStage renderStage) {
        deserialized = true;
        // A missing Bounds object gives null here, and the next line then throws
        // NullPointerException; a missing edge inside it reads as 0.
        JSONObject jo1 = jo.getJSONObject("Bounds");
        boundLeft = jo1.getFloatValue("Left");
        boundRight = jo1.getFloatValue("Right");
        boundTop = jo1.getFloatValue("Top");
        boundBottom = jo1.getFloatValue("Bottom");
        JSONArray layerArray = jo.getJSONArray("Layers");
        // The batch is returned even when no layer produced a task, so callers get an empty batch
        // rather than null.
        TaskBatch taskBatch = new TaskBatch(renderStage);
        // Without a Layers array no layer is added and the empty batch is returned.
        if (layerArray != null) {
            LayerList layerList = layers;
            layerList.suppressNotify = true;
            int count = layerArray.size();
            // 贴纸、双重曝光及各背景图层共用一个 Extend 任务组
            TaskGroup taskGroup = null;
            // Each entry's LAYER string picks one branch by exact match; a missing or unknown name
            // matches none, and that entry is skipped without error.
            for (int i = 0; i < count; i++) {
                JSONObject jo2 = layerArray.getJSONObject(i);
                String layer = jo2.getString("LAYER");
                // getIntValue yields 0 when SHOW_STATE is absent; the sticker, text and brush
                // branches use this value for their first setVisibility call.
                int showState = jo2.getIntValue("SHOW_STATE");
                Context context = this.context;
                // Unlike the other background kinds, BACKGROUND decodes its drawable at once on
                // the calling thread through doInBackground, so that its bounds can be sized
                // before the layer is added.
                if ("BACKGROUND".equals(layer)) {
                    BackgroundLayer backgroundLayer = new BackgroundLayer(context, this);
                    JSONObject jo3 = jo2.getJSONObject("PARAMS");
                    if (jo3 != null) {
                        // loaded is set only when PARAMS exist; a BACKGROUND entry without PARAMS
                        // still adds a layer, but with loaded left at its default.
                        backgroundLayer.loaded = true;
                        backgroundLayer.showColor = jo3.getBoolean("SHOW_COLOR");
                        backgroundLayer.imageType = jo3.getString("IMAGE_TYPE");
                        backgroundLayer.imagePath = jo3.getString("PATH");
                        backgroundLayer.color = jo3.getIntValue("COLOR");
                        backgroundLayer.customImage = jo3.getBoolean("CUSTOM_IMAGE");
                        backgroundLayer.scale = jo3.getFloatValue("SCALE");
                        backgroundLayer.blurRadius = jo3.getInteger("BLUR_RADIUS");
                        backgroundLayer.isTransparent = jo3.getBoolean("isTransparent");
                        backgroundLayer.drawable = new BackgroundThumbnailTask(backgroundLayer.context, backgroundLayer.imageType,
                                backgroundLayer.imagePath, backgroundLayer.blurRadius, backgroundLayer.customImage).doInBackground();
                        if (backgroundLayer.drawable != null) {
                            // A BitmapDrawable supplies its own intrinsic size for the bounds. A
                            // BitmapHolderDrawable uses the saved WIDTH and HEIGHT scaled by SCALE
                            // instead, so 400 by 300 at scale 0.5 maps to bounds 0, 0, 200, 150.
                            if (backgroundLayer.drawable instanceof BitmapDrawable) {
                                backgroundLayer.bounds.set(0.0f, 0.0f, backgroundLayer.drawable.getIntrinsicWidth(), backgroundLayer.drawable.getIntrinsicHeight());
                            } else if (backgroundLayer.drawable instanceof BitmapHolderDrawable) {
                                float minWidth = jo3.getFloatValue("WIDTH");
                                float minHeight = jo3.getFloatValue("HEIGHT");
                                // When the holder has no bitmap, or the drawable is some other
                                // type, the bounds keep whatever value they already had.
                                if (((BitmapHolderDrawable) backgroundLayer.drawable).getBitmap() != null) {
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(backgroundLayer.scale, backgroundLayer.scale);
                                    RectF src = new RectF(0.0f, 0.0f, minWidth, minHeight);
                                    matrix.mapRect(backgroundLayer.bounds, src);
                                }
                            }
                        }
                        // Runs whenever PARAMS exist, even if the thumbnail task returned no
                        // drawable.
                        backgroundLayer.refreshBounds();
                    }
                    layerList.addLayer(backgroundLayer);
                } else if ("COLLAGE".equals(layer)) {
                    // The collage frame layer is not selectable and is always bordered. Its image
                    // cells come from the Layout's shapes, paired one-to-one with the ShapeElement
                    // entries.
                    BorderSettings borderSettings = new BorderSettings(context, this);
                    borderSettings.selectable = false;
                    borderSettings.bordered = true;
                    JSONObject jo3 = jo2.getJSONObject("PARAMS");
                    if (jo3 != null) {
                        borderSettings.layerWidth = jo3.getFloatValue("LayerWidth");
                        borderSettings.layerHeight = jo3.getFloatValue("LayerHeight");
                        borderSettings.innerBorderWidth = jo3.getIntValue("InnerBorderWidth");
                        borderSettings.outerBorderWidth = jo3.getIntValue("OuterBorderWidth");
                        borderSettings.filletWidth = jo3.getIntValue("FilletWidth");
                    }
                    jo3 = jo2.getJSONObject("Layout");
                    if (jo3 == null) {
                        throw new InflateException("deSerialize CollageLayer failed by no layout.");
                    }
                    // Quadrangle is checked first, so it wins when both keys are present; with
                    // neither key, elementStore stays null and the check below throws.
                    if (jo3.containsKey("Quadrangle")) {
                        int layoutId = jo3.getIntValue("Id");
                        ElementStore elementStore = new ElementStore(layoutId, ShapeType.QUADRANGLE);
                        elementStore.parseShapes(jo3, renderStage);
                        borderSettings.elementStore = elementStore;
                    } else if (jo3.containsKey("PathShape")) {
                        int layoutId = jo3.getIntValue("Id");
                        ElementStore elementStore = new ElementStore(layoutId, ShapeType.PATH);
                        elementStore.parseShapes(jo3, renderStage);
                        borderSettings.elementStore = elementStore;
                    }
                    JSONArray array = jo2.getJSONArray("ShapeElement");
                    ElementStore elementStore = borderSettings.elementStore;
                    if (elementStore == null || array == null) {
                        throw new InflateException("deSerialize CollageLayer failed!");
                    }
                    ArrayList shapes = elementStore.shapes;
                    int size = array.size();
                    // Cells pair with shapes by index, so the counts must match; for example,
                    // three shapes with two elements throws InflateException.
                    if (shapes.size() != size) {
                        throw new InflateException("deSerialize CollageLayer failed:[Shape.size != element.Size]");
                    }
                    ArrayList collageTask = new ArrayList<>();
                    for (int j = 0; j < size; j++) {
                        JSONObject jo4 = array.getJSONObject(j);
                        Shape shape = (Shape) shapes.get(j);
                        // One ImageLayer per shape. Each gets its own TaskGroup over its IMAGE
                        // uri, holding its saved PRESETS in array order.
                        ImageLayer heroLayer = new ImageLayer(borderSettings, shape);
                        heroLayer.firstLoad = true;
                        heroLayer.fitPending = true;
                        Uri parse = Uri.parse(jo4.getString("IMAGE"));
                        TaskGroup taskGroup2 = new TaskGroup(renderStage, parse);
                        JSONArray array2 = jo4.getJSONArray("PRESETS");
                        // PRESETS is required for every cell; a missing array is null here and
                        // size() throws NullPointerException.
                        int size2 = array2.size();
                        for (int k = 0; k < size2; k++) {
                            JSONObject jo5 = array2.getJSONObject(k);
                            int processType = jo5.getIntValue("ProcessType");
                            PresetTask presetTask = new PresetTask(renderStage, processType);
                            // Each preset's lifecycle is its cell and its sourceUri is the cell's
                            // image; copyBitmap is set for collage and poster presets but not for
                            // the single image.
                            presetTask.lifecycle = heroLayer;
                            presetTask.copyBitmap = true;
                            presetTask.sourceUri = parse;
                            presetTask.readFromJson(jo5);
                            taskGroup2.add(presetTask);
                        }
                        // Without Params, the cell keeps its constructor defaults for translation,
                        // scale, flip, rotation, fillet and both bounds.
                        JSONObject jo6 = jo4.getJSONObject("Params");
                        if (jo6 != null) {
                            heroLayer.translateX = jo6.getFloatValue("TranslateX");
                            heroLayer.translateY = jo6.getFloatValue("TranslateY");
                            heroLayer.scaleX = jo6.getFloatValue("ScaleX");
                            heroLayer.scaleY = jo6.getFloatValue("ScaleY");
                            heroLayer.flipX = jo6.getFloatValue("FlipX");
                            heroLayer.flipY = jo6.getFloatValue("FlipY");
                            heroLayer.degree = jo6.getFloatValue("Degree");
                            heroLayer.fillet = jo6.getFloatValue("Fillet");
                            heroLayer.isRegular = jo6.getBoolean("isRegular");
                            JSONArray bounds = jo6.getJSONArray("OriginMapViewBounds");
                            // Only an array of exactly four numbers, read as left, top, right,
                            // bottom, is applied; any other length leaves the rect unchanged.
                            if (bounds != null && bounds.size() == 4) {
                                float left = bounds.getFloatValue(0);
                                float top = bounds.getFloatValue(1);
                                float right = bounds.getFloatValue(2);
                                float bottom = bounds.getFloatValue(3);
                                heroLayer.originBounds.set(left, top, right, bottom);
                            }
                            bounds = jo6.getJSONArray("FitBounds");
                            if (bounds != null && bounds.size() == 4) {
                                float left = bounds.getFloatValue(0);
                                float top = bounds.getFloatValue(1);
                                float right = bounds.getFloatValue(2);
                                float bottom = bounds.getFloatValue(3);
                                heroLayer.fitBounds.set(left, top, right, bottom);
                            }
                        }
                        taskGroup2.lifecycle = heroLayer;
                        collageTask.add(taskGroup2);
                        // uris and layers are appended in shape order, so index j refers to the
                        // same cell in both lists.
                        borderSettings.uris.add(heroLayer.uri);
                        borderSettings.layers.add(heroLayer);
                    }
                    // Each cell's group goes into the batch directly, not into the shared Extend
                    // group.
                    taskBatch.addAll(collageTask);
                    layerList.addLayer(borderSettings);
                } else if ("SingeImage".equals(layer)) {
                    // The LAYER name is matched exactly as "SingeImage". The presets are limited
                    // to singleWidth by singleHeight and keep the aspect ratio.
                    SingleImageLayer singleImageLayer = new SingleImageLayer(context, this);
                    singleImageLayer.dirty = false;
                    singleImageLayer.showCrop = true;
                    singleImageLayer.maxHeight = jo2.getInteger("maxHeight");
                    singleImageLayer.maxWidth = jo2.getInteger("maxWidth");
                    singleImageLayer.singleWidth = jo2.getInteger("singleWidth");
                    singleImageLayer.singleHeight = jo2.getInteger("singleHeight");
                    singleImageLayer.operateMode = jo2.getBoolean("isOperateMode");
                    Uri parse = Uri.parse(jo2.getString("IMAGE"));
                    TaskGroup taskGroup2 = new TaskGroup(renderStage, parse);
                    JSONArray array2 = jo2.getJSONArray("PRESETS");
                    int size = array2.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        JSONObject jo4 = array2.getJSONObject(i2);
                        int processType = jo4.getIntValue("ProcessType");
                        PresetTask presetTask = new PresetTask(renderStage, processType);
                        presetTask.maxWidth = singleImageLayer.singleWidth;
                        presetTask.maxHeight = singleImageLayer.singleHeight;
                        presetTask.lifecycle = singleImageLayer;
                        presetTask.sourceUri = parse;
                        presetTask.preserveAspect = true;
                        // The saved picture replays the history's steps since the base, as the canvas shows them.
                        presetTask.hasChanged = true;
                        presetTask.readFromJson(jo4);
                        taskGroup2.add(presetTask);
                    }
                    // The single image gets one TaskGroup built with renderStage, and it is added
                    // to the batch straight away.
                    taskGroup2.lifecycle = singleImageLayer;
                    taskBatch.add(taskGroup2);
                    layerList.addLayer(singleImageLayer);
                } else if ("StickerLayer".equals(layer)) {
                    // Each sticker item restores itself from its JSON and gets a StickerContent
                    // task with the item as its lifecycle. These tasks go to the shared Extend
                    // group rather than to a per-layer group.
                    StickerLayer stickerLayer = new StickerLayer(context, this);
                    stickerLayer.setVisibility(showState);
                    stickerLayer.restoring = false;
                    JSONArray array2 = jo2.getJSONArray("StickerElement");
                    showState = jo2.getIntValue("SHOW_STATE");
                    // isShowLayer is read with getBooleanValue, so a missing key hides the layer.
                    stickerLayer.visible = jo2.getBooleanValue("isShowLayer");
                    stickerLayer.setVisibility(showState);
                    ArrayList list;
                    if (array2 != null) {
                        list = new ArrayList<>();
                        int size = array2.size();
                        for (int k = 0; k < size; k++) {
                            StickerItem stickerItem = StickerItem.fromJson(stickerLayer, array2.getJSONObject(k));
                            stickerLayer.children.add(stickerItem);
                            ViewController stickerTask = new StickerContent(stickerLayer.context, stickerItem.stickerData);
                            stickerTask.lifecycle = stickerItem;
                            list.add(stickerTask);
                        }
                    } else {
                        list = null;
                    }
                    if (taskGroup == null) {
                        // Created lazily by the first sticker, dual exposure or background-style
                        // entry that reaches this point, with RenderStage.Extend and no uri; later
                        // entries of these kinds add to the same group.
                        taskGroup = new TaskGroup(RenderStage.Extend, null);
                    }
                    taskGroup.addAll(list);
                    layerList.addLayer(stickerLayer);
                } else if ("Text".equals(layer)) {
                    // Text items restore themselves from JSON with renderStage and add nothing to
                    // the batch; the layer's visibility is set the same way as for stickers.
                    TextLayerController textLayerController = new TextLayerController(context, this);
                    textLayerController.setVisibility(showState);
                    showState = jo2.getIntValue("SHOW_STATE");
                    textLayerController.visible = jo2.getBooleanValue("isShowLayer");
                    textLayerController.setVisibility(showState);
                    JSONArray array2 = jo2.getJSONArray("TextElement");
                    if (array2 != null) {
                        int size = array2.size();
                        for (int k = 0; k < size; k++) {
                            TextItem drawShape = new TextItem(textLayerController);
                            drawShape.restoreFromJson(array2.getJSONObject(k), renderStage);
                            textLayerController.children.add(drawShape);
                        }
                    }
                    layerList.addLayer(textLayerController);
                } else if ("BrushNewLayer".equals(layer)) {
                    // Only the first BrushNewElement entry is restored, and any further entries
                    // are ignored. An empty array or a missing Params object throws here.
                    BrushLayer brushLayer = new BrushLayer(context, this);
                    brushLayer.setVisibility(showState);
                    showState = jo2.getIntValue("SHOW_STATE");
                    brushLayer.visible = jo2.getBooleanValue("isShowLayer");
                    brushLayer.setVisibility(showState);
                    JSONArray array2 = jo2.getJSONArray("BrushNewElement");
                    if (array2 != null) {
                        JSONObject jo4 = array2.getJSONObject(0);
                        JSONObject jo7 = jo4.getJSONObject("Params");
                        jo7.getIntValue("shapeType");
                        brushLayer.layerIndex = jo7.getIntValue("brushLayerIndex");
                        // This is brush.BrushLayer, a different class from the app.editor.text
                        // BrushLayer it is added to. It is built with the layer index read from
                        // Params.
                        brush.BrushLayer brushElement = new brush.BrushLayer(brushLayer, brushLayer.layerIndex);
                        brushElement.restoreParams(jo4, renderStage);
                        brushLayer.children.add(brushElement);
                    }
                    layerList.addLayer(brushLayer);
                } else if ("DualExposureLayer".equals(layer)) {
                    // Built like the sticker branch, with one DualExposureContent task per overlay
                    // and the overlay as its lifecycle, all queued in the shared Extend group. No
                    // visibility keys are read.
                    DualExposureLayer dualExposureLayer = new DualExposureLayer(context, this);
                    dualExposureLayer.restoring = false;
                    JSONArray array2 = jo2.getJSONArray("DualExposureElement");
                    ArrayList list;
                    if (array2 != null) {
                        list = new ArrayList<>();
                        int size = array2.size();
                        for (int k = 0; k < size; k++) {
                            StickerOverlay overlayItem = StickerOverlay.fromJson(dualExposureLayer, array2.getJSONObject(k));
                            dualExposureLayer.children.add(overlayItem);
                            ViewController overlayTask = new DualExposureContent(dualExposureLayer.context, overlayItem.stickerData);
                            overlayTask.lifecycle = overlayItem;
                            list.add(overlayTask);
                        }
                    } else {
                        list = null;
                    }
                    if (taskGroup == null) {
                        taskGroup = new TaskGroup(RenderStage.Extend, null);
                    }
                    taskGroup.addAll(list);
                    layerList.addLayer(dualExposureLayer);
                } else if ("FreeEffectSplicingLayer".equals(layer)) {
                    // A missing FreeElement array throws. Each element becomes a MirrorImageLayer,
                    // and the task returned by its restoreParams goes into the batch directly.
                    FreeEffectSplicingLayer freeEffectSplicingLayer = new FreeEffectSplicingLayer(context, this);
                    freeEffectSplicingLayer.restoring = false;
                    JSONArray array2 = jo2.getJSONArray("FreeElement");
                    if (array2 == null) {
                        throw new InflateException("deSerialize CollageLayer failed!");
                    }
                    int size = array2.size();
                    ArrayList list = new ArrayList<>();
                    for (int i2 = 0; i2 < size; i2++) {
                        JSONObject jo4 = array2.getJSONObject(i2);
                        app.layout.model.LayoutElement layoutImage = null;
                        if (jo4 != null) {
                            layoutImage = MirrorImageLayer.parseItem(jo4);
                            // index is copied from the element's JSON onto the parsed layout item
                            // after parseItem returns.
                            layoutImage.index = jo4.getIntValue("index");
                        }
                        Uri parse = Uri.parse(jo4.getString("IMAGE"));
                        MirrorImageLayer imageLayer = new MirrorImageLayer(freeEffectSplicingLayer, layoutImage);
                        imageLayer.imageUri = parse;
                        imageLayer.needsRender = true;
                        list.add(imageLayer.restoreParams(jo4, renderStage));
                        // stickerNames, stickers and children grow together in element order, so
                        // index i refers to the same image in all three lists.
                        freeEffectSplicingLayer.stickerNames.add(parse);
                        freeEffectSplicingLayer.stickers.add(imageLayer);
                        freeEffectSplicingLayer.children.add(imageLayer);
                    }
                    taskBatch.addAll(list);
                    layerList.addLayer(freeEffectSplicingLayer);
                } else if ("FREE_BACKGROUND".equals(layer)) {
                    // The load path depends on CUSTOM_IMAGE: PATH when it is true, URI when it is
                    // false. For example, CUSTOM_IMAGE false with URI absent queues no task, but
                    // the layer is still added.
                    FreeBackgroundLayer freeBackgroundLayer = new FreeBackgroundLayer(context, this);
                    JSONObject jo8 = jo2.getJSONObject("PARAMS");
                    ArrayList list;
                    if (jo8 != null) {
                        freeBackgroundLayer.showColor = jo8.getBoolean("SHOW_COLOR");
                        freeBackgroundLayer.path = jo8.getString("PATH");
                        freeBackgroundLayer.color = jo8.getIntValue("COLOR");
                        freeBackgroundLayer.customImage = jo8.getBoolean("CUSTOM_IMAGE");
                        freeBackgroundLayer.scale = jo8.getFloatValue("SCALE");
                        freeBackgroundLayer.uri = jo8.getString("URI");
                        freeBackgroundLayer.radius = jo8.getInteger("RADIUS");
                        String path = freeBackgroundLayer.customImage ? freeBackgroundLayer.path : freeBackgroundLayer.uri;
                        list = new ArrayList<>();
                        if (path != null) {
                            list.add(freeBackgroundLayer.loadFromPath(path));
                        }
                    } else {
                        list = null;
                    }
                    if (taskGroup == null) {
                        taskGroup = new TaskGroup(RenderStage.Extend, null);
                    }
                    taskGroup.addAll(list);
                    layerList.addLayer(freeBackgroundLayer);
                } else if ("PosterLayer".equals(layer)) {
                    // The poster's LayoutDocument is rebuilt at the saved Width and Height from
                    // the Layout's Id, Icon, PathShape and Image. shapeCount holds the shape count
                    // as a decimal string, such as "4".
                    PosterLayer posterLayer = new PosterLayer(context, this);
                    posterLayer.handled = false;
                    int width = jo2.getIntValue("Width");
                    int height = jo2.getIntValue("Height");
                    JSONObject jo8 = jo2.getJSONObject("Layout");
                    if (jo8 == null) {
                        throw new InflateException("deSerialize PosterLayer failed by no layout.");
                    }
                    int layoutId = jo8.getIntValue("Id");
                    String icon = jo8.getString("Icon");
                    // PathShape and Image are both required here; a missing array is null and
                    // size() throws NullPointerException.
                    JSONArray shapeArray = jo8.getJSONArray("PathShape");
                    LayoutDocument templateLayout = new LayoutDocument(layoutId);
                    templateLayout.width = width;
                    templateLayout.height = height;
                    templateLayout.icon = icon;
                    templateLayout.shapeCount = "" + shapeArray.size();
                    for (int j = 0; j < shapeArray.size(); j++) {
                        JSONObject jo9 = shapeArray.getJSONObject(j);
                        int elementId = jo9.getIntValue("Id");
                        String path = jo9.getString("Path");
                        // Each path element is sized to the poster's Width and Height, then kept
                        // both in pathElements and by its id.
                        PathElement pathElement = new PathElement(elementId, width, height, path);
                        templateLayout.pathElements.add(pathElement);
                        templateLayout.addElement(elementId, pathElement);
                    }
                    JSONArray imageArray = jo8.getJSONArray("Image");
                    for (int j = 0; j < imageArray.size(); j++) {
                        LayoutElement element = LayoutParser.parseImageElement(imageArray.getJSONObject(j));
                        templateLayout.imageElements.add(element);
                        templateLayout.addElement(element.id, element);
                    }
                    posterLayer.template = templateLayout;
                    JSONArray array2 = jo2.getJSONArray("PosterElement");
                    templateLayout = posterLayer.template;
                    // template was assigned just above, so in practice this check fails only when
                    // PosterElement is missing.
                    if (templateLayout == null || array2 == null) {
                        throw new InflateException("deSerialize PosterLayer failed!");
                    }
                    ArrayList pathElements = templateLayout.pathElements;
                    int size = array2.size();
                    // Poster images pair with path elements by index, so a count mismatch throws
                    // InflateException.
                    if (pathElements.size() != size) {
                        throw new InflateException("deSerialize PosterLayer failed:[Shape.size != element.Size]");
                    }
                    ArrayList list = new ArrayList<>();
                    for (int j = 0; j < size; j++) {
                        JSONObject jo4 = array2.getJSONObject(j);
                        PathElement pathElement = (PathElement) pathElements.get(j);
                        // One ClipImageTool per path element. Presets and Params are restored as
                        // in the collage branch, with its own TaskGroup over the IMAGE uri.
                        ClipImageTool imageElement = new ClipImageTool(posterLayer, pathElement);
                        imageElement.firstLoad = true;
                        imageElement.scalingPending = true;
                        Uri parse = Uri.parse(jo4.getString("IMAGE"));
                        TaskGroup taskGroup2 = new TaskGroup(renderStage, parse);
                        JSONArray array3 = jo4.getJSONArray("PRESETS");
                        int size2 = array3.size();
                        for (int k = 0; k < size2; k++) {
                            JSONObject jo5 = array3.getJSONObject(k);
                            int processType = jo5.getIntValue("ProcessType");
                            PresetTask presetTask = new PresetTask(renderStage, processType);
                            presetTask.lifecycle = imageElement;
                            presetTask.copyBitmap = true;
                            presetTask.sourceUri = parse;
                            presetTask.readFromJson(jo5);
                            taskGroup2.add(presetTask);
                        }
                        JSONObject jo6 = jo4.getJSONObject("Params");
                        if (jo6 != null) {
                            imageElement.translateX = jo6.getFloatValue("TranslateX");
                            imageElement.translateY = jo6.getFloatValue("TranslateY");
                            imageElement.scaleX = jo6.getFloatValue("ScaleX");
                            imageElement.scaleY = jo6.getFloatValue("ScaleY");
                            imageElement.flipX = jo6.getFloatValue("FlipX");
                            imageElement.flipY = jo6.getFloatValue("FlipY");
                            imageElement.degree = jo6.getFloatValue("Degree");
                            imageElement.fillet = jo6.getFloatValue("Fillet");
                            imageElement.regular = jo6.getBoolean("isRegular");
                            JSONArray bounds = jo6.getJSONArray("OriginMapViewBounds");
                            if (bounds != null && bounds.size() == 4) {
                                float left = bounds.getFloatValue(0);
                                float top = bounds.getFloatValue(1);
                                float right = bounds.getFloatValue(2);
                                float bottom = bounds.getFloatValue(3);
                                imageElement.originBounds.set(left, top, right, bottom);
                            }
                            bounds = jo6.getJSONArray("FitBounds");
                            if (bounds != null && bounds.size() == 4) {
                                float left = bounds.getFloatValue(0);
                                float top = bounds.getFloatValue(1);
                                float right = bounds.getFloatValue(2);
                                float bottom = bounds.getFloatValue(3);
                                imageElement.fitBounds.set(left, top, right, bottom);
                            }
                        }
                        taskGroup2.lifecycle = imageElement;
                        list.add(taskGroup2);
                        // imageUris and elements grow in path-element order, matching the index
                        // used in pathElements.
                        posterLayer.imageUris.add(imageElement.imageUri);
                        posterLayer.elements.add(imageElement);
                    }
                    taskBatch.addAll(list);
                    layerList.addLayer(posterLayer);
                } else if ("POSTER_BACKGROUND".equals(layer)) {
                    // Here CUSTOM_IMAGE true picks URI and false picks PATH, the reverse of
                    // FREE_BACKGROUND. originBounds becomes 0, 0, ORIGIN_WIDTH, ORIGIN_HEIGHT, so
                    // 1080 by 1920 gives 0, 0, 1080, 1920.
                    PosterBackgroundLayer posterBackgroundLayer = new PosterBackgroundLayer(context, this);
                    JSONObject jo8 = jo2.getJSONObject("PARAMS");
                    ArrayList list;
                    if (jo8 != null) {
                        posterBackgroundLayer.showEmptyFrame = true;
                        posterBackgroundLayer.path = jo8.getString("PATH");
                        posterBackgroundLayer.customImage = jo8.getBoolean("CUSTOM_IMAGE");
                        posterBackgroundLayer.scale = jo8.getFloatValue("SCALE");
                        posterBackgroundLayer.uri = jo8.getString("URI");
                        jo8.getIntValue("origin_height");
                        int originWidth = jo8.getIntValue("ORIGIN_WIDTH");
                        int originHeight = jo8.getIntValue("ORIGIN_HEIGHT");
                        posterBackgroundLayer.originBounds.set(0.0f, 0.0f, originWidth, originHeight);
                        JSONArray coverTextArray = jo8.getJSONArray("postCoverText");
                        // postCoverText is optional; when present, its text elements form a
                        // LayoutDocument keyed by posterLayoutId, and posterLayout stays unset
                        // otherwise.
                        if (coverTextArray != null) {
                            LayoutDocument templateLayout = new LayoutDocument(jo8.getIntValue("posterLayoutId"));
                            for (int i2 = 0; i2 < coverTextArray.size(); i2++) {
                                LayoutElement element = LayoutParser.parseTextElement(coverTextArray.getJSONObject(i2));
                                templateLayout.textElements.add(element);
                                templateLayout.addElement(element.id, element);
                            }
                            posterBackgroundLayer.posterLayout = templateLayout;
                        }
                        String path2 = posterBackgroundLayer.customImage ? posterBackgroundLayer.uri : posterBackgroundLayer.path;
                        list = new ArrayList<>();
                        if (path2 != null) {
                            // The task is a BackgroundContent with the layer as its lifecycle,
                            // queued in the shared Extend group like the other background kinds.
                            ViewController backgroundTask = new BackgroundContent(posterBackgroundLayer.context, path2, 2);
                            backgroundTask.lifecycle = posterBackgroundLayer;
                            list.add(backgroundTask);
                        }
                    } else {
                        list = null;
                    }
                    if (taskGroup == null) {
                        taskGroup = new TaskGroup(RenderStage.Extend, null);
                    }
                    taskGroup.addAll(list);
                    layerList.addLayer(posterBackgroundLayer);
                } else if ("SplicingLayer".equals(layer)) {
                    // Restored like PosterLayer, except that PathShape and Image are optional.
                    // Without PathShape there are no shapes, so any non-empty SplicingElement
                    // fails the count check below.
                    SplicingLayer splicingLayer = new SplicingLayer(context, this);
                    splicingLayer.needsRefresh = false;
                    int width = jo2.getIntValue("Width");
                    int height = jo2.getIntValue("Height");
                    splicingLayer.useTemplates = jo2.getBooleanValue("isUseTemplates");
                    JSONObject jo10 = jo2.getJSONObject("Layout");
                    if (jo10 == null) {
                        throw new InflateException("deSerialize SplicingLayer failed by no layout.");
                    }
                    int layoutId = jo10.getIntValue("Id");
                    String icon = jo10.getString("Icon");
                    JSONArray array3 = jo10.getJSONArray("PathShape");
                    EditorLayout editorLayout = new EditorLayout(layoutId);
                    editorLayout.width = width;
                    editorLayout.height = height;
                    editorLayout.icon = icon;
                    // The layout gets the same useTemplates value as the layer, read from
                    // isUseTemplates; a missing key gives false.
                    editorLayout.useTemplates = splicingLayer.useTemplates;
                    if (array3 != null) {
                        array3.size();
                        for (int i2 = 0; i2 < array3.size(); i2++) {
                            JSONObject jo11 = array3.getJSONObject(i2);
                            int shapeId = jo11.getIntValue("Id");
                            String path3 = jo11.getString("Path");
                            PathShape pathShape = new PathShape(shapeId, width, height, path3);
                            editorLayout.pathShapes.add(pathShape);
                            editorLayout.addByClass(shapeId, pathShape);
                        }
                    }
                    JSONArray array4 = jo10.getJSONArray("Image");
                    if (array4 != null) {
                        for (int i2 = 0; i2 < array4.size(); i2++) {
                            LayoutElement element = LayoutParser.parseSplicingImage(array4.getJSONObject(i2));
                            editorLayout.images.add(element);
                            editorLayout.addByClass(element.id, element);
                        }
                    }
                    splicingLayer.shape = editorLayout;
                    JSONArray array2 = jo2.getJSONArray("SplicingElement");
                    EditorLayout editorLayout2 = splicingLayer.shape;
                    if (editorLayout2 == null || array2 == null) {
                        throw new InflateException("deSerialize SplicingLayer failed!");
                    }
                    ArrayList pathShapes = editorLayout2.pathShapes;
                    int size = array2.size();
                    if (pathShapes.size() != size) {
                        throw new InflateException("deSerialize SplicingLayer failed:[Shape.size != element.Size]");
                    }
                    ArrayList list = new ArrayList<>();
                    for (int j = 0; j < size; j++) {
                        JSONObject jo4 = array2.getJSONObject(j);
                        PathShape pathShape = (PathShape) pathShapes.get(j);
                        ImageLayer2 heroContent = new ImageLayer2(splicingLayer, pathShape);
                        heroContent.pendingLoad = true;
                        ArrayList list2 = splicingLayer.shape.images;
                        // Without templates, element j takes its border from image entry j, so
                        // Image must be at least as long as SplicingElement; a shorter list throws
                        // IndexOutOfBoundsException.
                        if (list2 != null && !splicingLayer.useTemplates) {
                            heroContent.applyBorder((ImageItem2) list2.get(j));
                        }
                        // restoreFromJson returns the element's load task, which goes into the
                        // batch, while templateUris and elements grow in shape order.
                        list.add(heroContent.restoreFromJson(jo4, renderStage));
                        splicingLayer.templateUris.add(heroContent.imageUri);
                        splicingLayer.elements.add(heroContent);
                    }
                    taskBatch.addAll(list);
                    layerList.addLayer(splicingLayer);
                } else {
                    if ("SPLICING_COVER".equals(layer)) {
                        // previewRect becomes 0, 0, ORIGIN_WIDTH, ORIGIN_HEIGHT. The cover layout
                        // is rebuilt from splicingLayoutId with only layoutWidth as its size, plus
                        // the optional cover text and image entries.
                        SplicingCoverLayer splicingCoverLayer = new SplicingCoverLayer(context, this);
                        JSONObject jo8 = jo2.getJSONObject("PARAMS");
                        ArrayList list;
                        if (jo8 != null) {
                            splicingCoverLayer.scaleToFit = true;
                            splicingCoverLayer.path = jo8.getString("PATH");
                            splicingCoverLayer.customImage = jo8.getBoolean("CUSTOM_IMAGE");
                            splicingCoverLayer.scale = jo8.getFloatValue("SCALE");
                            splicingCoverLayer.uri = jo8.getString("URI");
                            jo8.getIntValue("origin_height");
                            int originWidth = jo8.getIntValue("ORIGIN_WIDTH");
                            int originHeight = jo8.getIntValue("ORIGIN_HEIGHT");
                            splicingCoverLayer.previewRect.set(0.0f, 0.0f, originWidth, originHeight);
                            splicingCoverLayer.useTemplates = jo8.getBooleanValue("IsUseTemplates");
                            int layoutWidth = jo8.getIntValue("layoutWidth");
                            splicingCoverLayer.maxHeight = jo8.getIntValue("MaxHeight");
                            JSONArray array6 = jo8.getJSONArray("splicingCoverText");
                            EditorLayout editorLayout = new EditorLayout(jo8.getIntValue("splicingLayoutId"));
                            editorLayout.width = layoutWidth;
                            if (array6 != null) {
                                for (int i2 = 0; i2 < array6.size(); i2++) {
                                    LayoutElement element = LayoutParser.parseSplicingText(array6.getJSONObject(i2));
                                    editorLayout.texts.add(element);
                                    editorLayout.addByClass(element.id, element);
                                }
                            }
                            JSONArray array7 = jo8.getJSONArray("splicingCoverImage");
                            if (array7 != null) {
                                for (int i2 = 0; i2 < array7.size(); i2++) {
                                    LayoutElement element = LayoutParser.parseSplicingImage(array7.getJSONObject(i2));
                                    editorLayout.images.add(element);
                                    editorLayout.addByClass(element.id, element);
                                }
                            }
                            splicingCoverLayer.layoutData = editorLayout;
                            JSONArray array8 = jo8.getJSONArray("splicingCoverElement");
                            if (array8 != null) {
                                int size = array8.size();
                                for (int j = 0; j < size; j++) {
                                    JSONObject jo4 = array8.getJSONObject(j);
                                    // Cover elements use the no-argument ImageLayer2 constructor
                                    // and restore in place; the only task queued for the cover is
                                    // the one from createTextEditor below.
                                    ImageLayer2 heroContent = new ImageLayer2();
                                    ArrayList list2 = splicingCoverLayer.layoutData.images;
                                    if (list2 != null && !splicingCoverLayer.useTemplates) {
                                        heroContent.applyBorder((ImageItem2) list2.get(j));
                                    }
                                    heroContent.restoreFromJson(jo4, renderStage);
                                    splicingCoverLayer.elements.add(heroContent);
                                }
                            }
                            // CUSTOM_IMAGE true picks URI and false picks PATH; when the chosen
                            // value is absent, no task is queued.
                            String path4 = splicingCoverLayer.customImage ? splicingCoverLayer.uri : splicingCoverLayer.path;
                            list = new ArrayList<>();
                            if (path4 != null) {
                                list.add(splicingCoverLayer.createTextEditor(path4));
                            }
                        } else {
                            list = null;
                        }
                        if (taskGroup == null) {
                            taskGroup = new TaskGroup(RenderStage.Extend, null);
                        }
                        taskGroup.addAll(list);
                        layerList.addLayer(splicingCoverLayer);
                    } else {
                        if ("SPLICING_BACKGROUND".equals(layer)) {
                            // Booleans here are read with getBooleanValue, so missing keys give
                            // false rather than null. A non-empty BackgroundPath decodes a tiled
                            // bitmap from assets at once on the calling thread.
                            BackgroundLayer2 backgroundLayer2 = new BackgroundLayer2(context, this);
                            JSONObject jo8 = jo2.getJSONObject("PARAMS");
                            ArrayList list;
                            if (jo8 != null) {
                                backgroundLayer2.paddingApplied = true;
                                backgroundLayer2.showColor = jo8.getBooleanValue("SHOW_COLOR");
                                backgroundLayer2.imagePath = jo8.getString("PATH");
                                backgroundLayer2.color = jo8.getIntValue("COLOR");
                                backgroundLayer2.customImage = jo8.getBooleanValue("CUSTOM_IMAGE");
                                backgroundLayer2.scale = jo8.getFloatValue("SCALE");
                                backgroundLayer2.imageUri = jo8.getString("URI");
                                backgroundLayer2.useTemplates = jo8.getBooleanValue("IsUseTemplates");
                                backgroundLayer2.imageSize = jo8.getIntValue("ImageSize");
                                backgroundLayer2.bottomHeight = jo8.getFloatValue("BottomHeight");
                                String backgroundPath = jo8.getString("BackgroundPath");
                                backgroundLayer2.backgroundPath = backgroundPath;
                                if (!TextUtils.isEmpty(backgroundPath)) {
                                    backgroundLayer2.tiledBitmap = EditorUtils.loadAssetBitmap(backgroundLayer2.assets, backgroundPath);
                                }
                                backgroundLayer2.refreshBounds();
                                // CUSTOM_IMAGE true picks PATH and false picks URI, the same
                                // choice as FREE_BACKGROUND and the opposite of the poster and
                                // cover branches.
                                String str = backgroundLayer2.customImage ? backgroundLayer2.imagePath : backgroundLayer2.imageUri;
                                backgroundLayer2.paddingTop = jo8.getFloatValue("PaddingTop");
                                list = new ArrayList<>();
                                if (str != null) {
                                    // The task is a BackgroundContent with the layer as its
                                    // lifecycle, passed 3 where POSTER_BACKGROUND passes 2.
                                    ViewController backgroundTask = new BackgroundContent(backgroundLayer2.context, str, 3);
                                    backgroundTask.lifecycle = backgroundLayer2;
                                    list.add(backgroundTask);
                                }
                            } else {
                                list = null;
                            }
                            if (taskGroup == null) {
                                taskGroup = new TaskGroup(RenderStage.Extend, null);
                            }
                            taskGroup.addAll(list);
                            layerList.addLayer(backgroundLayer2);
                        }
                    }
                }
            }
            // The shared group is added after all per-image groups. It exists whenever any
            // sticker, dual exposure, FREE_BACKGROUND, POSTER_BACKGROUND, SPLICING_COVER or
            // SPLICING_BACKGROUND entry appeared, even one without PARAMS.
            if (taskGroup != null) {
                taskBatch.add(taskGroup);
            }
        }
        // Declared as Object, though the value returned is the TaskBatch built above.
        return taskBatch;
    }
}
