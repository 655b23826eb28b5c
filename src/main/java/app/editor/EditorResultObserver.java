/*
 * Turns loaded layout results into editor layers. Each kind reads one result type from the first
 * value of an EffectSet, builds the matching layer and registers it with the activity's
 * layerManager. Kind 0 adds a bordered layer from an ElementStore, 1 builds a poster, 2 a splicing
 * layout, 3 a collage, and any other kind a free layout. Kinds 1 to 3 and the default create one
 * image item per shape, bound in order to activity.imageUris. Kinds 1 and 2 then open their panel
 * fragment, or go on through uiHandler message 9 when newMultiple is set. Kinds 1 to 3 and the
 * default hide loadingProgress.
 */
package app.editor;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.View;

import androidx.lifecycle.Observer;

import app.crop.ElementStore;
import app.crop.Shape;
import app.editor.model3.EditStep;
import app.editor.text.BackgroundLayer2;
import app.editor.text.BorderSettings;
import app.editor.text.FreeBackgroundLayer;
import app.editor.text.FreeEffectSplicingLayer;
import app.editor.text.PosterLayer;
import app.editor.text.SplicingLayer;
import app.editor.transform.ImageLayer;
import app.editor.transform.MirrorImageLayer;
import app.editor.transform.ClipImageTool;
import app.editor.transform.ImageLayer2;
import app.shape.EffectSet;
import app.element.ElementType;
import app.layout.model.ImageLoadTask;
import app.layout.model.Layout2;
import app.layout.model.LayoutElement;
import template.LayoutDocument;
import template.PathElement;
import splicing.EditorLayout;
import splicing.ImageItem2;
import splicing.PathShape;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.CategoryFragment;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;
import com.fenvaro.lib.photos.editor.view.PosterCoverFragment;
import com.fenvaro.lib.photos.editor.view.EditorPanel;

import java.util.ArrayList;
import java.util.List;

import photo.gallery.editor.R;

/**
 * kind is fixed at construction and picks the branch in both onChanged and handleResult.
 */
public final class EditorResultObserver implements Observer {

    public final int kind;
    public final PhotoEditorActivity activity;

    public EditorResultObserver(PhotoEditorActivity photoEditorActivity, int i) {
        this.kind = i;
        this.activity = photoEditorActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        // Every branch does the same cast and call, and the per-kind choice happens in
        // handleResult. A value that is not an EffectSet throws ClassCastException here.
        switch (kind) {
            case 0:
                handleResult((EffectSet) obj);
                return;

            case 1:
                handleResult((EffectSet) obj);
                return;

            case 2:
                handleResult((EffectSet) obj);
                return;
            case 3:
                handleResult((EffectSet) obj);
                return;
            default:
                handleResult((EffectSet) obj);
        }
    }

    public final void handleResult(EffectSet effectSet) {
        switch (kind) {
            case 0:
                // Only the first value of the set is read. Unlike kind 3, this layer is not stored
                // on the activity and gets no images, history or listener.
                if (effectSet != null && effectSet.size > 0) {
                    ElementStore store = (ElementStore) effectSet.values[0];
                    BorderSettings collageLayer = new BorderSettings(activity, activity.layerStack);
                    collageLayer.applyElementStore(store);
                    activity.layerManager.addLayer(collageLayer);
                }
                return;
            case 1:
                if (effectSet != null && effectSet.size > 0) {
                    // The result is stored on the activity before any layer work, so it is kept
                    // even if the shape check below throws.
                    activity.posterResult = effectSet;
                    LayoutDocument layoutDocument = (LayoutDocument) effectSet.values[0];
                    int targetWidth = layoutDocument.width;
                    int targetHeight = layoutDocument.height;
                    if (activity.editorView != null) {
                        // The canvas ratio is width divided by height in float, so a 1080 by 1920
                        // document gives 0.5625.
                        activity.editorView.setRadio((float) (targetWidth * 1.0f) / targetHeight);
                    }
                    // The poster layer and its image items are built only for the first result.
                    // Later results reuse the existing layer and go straight to the cover and
                    // panel steps below.
                    if (activity.posterLayer == null) {
                        activity.posterLayer = new PosterLayer(activity, activity.layerStack);
                        // With newMultiple set and a history present, the layer's history entries
                        // are replaced by the layers of the current history step.
                        if (activity.editHistory != null && activity.newMultiple) {
                            EditStep editStep2 = activity.editHistory.currentItem();
                            List layerList = editStep2.layers;
                            if (activity.posterLayer.historyEntries != null) {
                                activity.posterLayer.historyEntries.clear();
                                activity.posterLayer.historyEntries.addAll(layerList);
                            }
                        }
                        // The document has to be set before the item loop, because the loop reads
                        // posterLayer.template.
                        activity.posterLayer.applyTemplate(layoutDocument);
                        PosterLayer posterLayer = activity.posterLayer;
                        // imageUris is refilled from the activity, so the order of the activity's
                        // list decides which picture goes into which template shape.
                        ArrayList layerUris = posterLayer.imageUris;
                        layerUris.clear();
                        layerUris.addAll(activity.imageUris);
                        LayoutDocument document = posterLayer.template;
                        if (document != null) {
                            ArrayList shapes = document.shapes;
                            int shapeCount = layerUris.size();
                            // The template shape count must equal the image count. For example,
                            // three images with a four-shape document throw InflateException, and
                            // the layer is never added to layerManager.
                            if (shapes.size() != shapeCount) {
                                throw new InflateException("deSerialize PosterLayer failed:[Shape.size != element.Size]");
                            }
                            for (int i = 0; i < shapeCount; i++) {
                                PathElement shape = (PathElement) shapes.get(i);
                                ClipImageTool item = new ClipImageTool(posterLayer, shape);
                                item.imageUri = (Uri) layerUris.get(i);
                                // Item i takes the i-th URI and is marked as coming from the
                                // template.
                                item.fromTemplate = true;
                                posterLayer.elements.add(item);
                            }
                        }
                        activity.posterLayer.listener = activity.editorBridge;
                        activity.layerManager.addLayer(activity.posterLayer);

                    }
                    int size = activity.imageUris.size();
                    String coverPath = "file:///android_asset/editor_posters/posterCollage" + size + "/" + "highRes/poster_" + size + "_1.webp";
                    PhotoEditorActivity.applyPosterText(activity, coverPath, layoutDocument);
                    // An earlier selectPath is kept; the default cover fills it only when it is
                    // null or empty.
                    if (TextUtils.isEmpty(activity.selectPath)) {
                        activity.selectPath = coverPath;
                    }
                    // Outside newMultiple the poster cover panel opens; inside it, the flow
                    // continues through uiHandler message 9.
                    if (!activity.newMultiple) {
                        FragmentManager fm;
                        if (activity.fragmentManager != null) {
                            fm = activity.fragmentManager;
                        } else {
                            fm = null;
                        }
                        // With no fragment manager or no category fragment, no panel opens, but
                        // the loading indicator is still hidden below.
                        if (fm != null) {
                            CategoryFragment catFrag = activity.categoryFragment;
                            if (catFrag != null) {
                                RecyclerView.Adapter adapter = catFrag.categoryAdapter;
                                if (adapter != null) {
                                    // Moves the category list's highlight to its first entry and
                                    // redraws just that row.
                                    catFrag.selectedPosition = 0;
                                    adapter.notifyItemChanged(0);
                                }

                                FragmentTransaction ft = fm.beginTransaction();
                                activity.setCategoryFloatVisible(true);
                                activity.posterCoverFragment = new PosterCoverFragment();
                                activity.activeFragment = activity.posterCoverFragment;
                                activity.categoryFloatLayout.setBackgroundColor(Color.TRANSPARENT);
                                Bundle args = new Bundle();
                                args.putInt("layoutSelectPosition", activity.selectPosition);
                                if (activity.imageUris != null) {
                                    args.putInt("posterImageSize", activity.imageUris.size());
                                }
                                args.putString("key_select_path", activity.selectPath);
                                args.putBoolean("layoutInitLoad", activity.layoutInitLoad);
                                args.putBoolean("isImmersiveStatusBar", activity.immersiveStatusBar);
                                args.putBoolean("key_is_domestic", activity.domestic);
                                // layoutInitLoad is put into the arguments and then cleared, so
                                // only the first panel opened sees it as true.
                                activity.layoutInitLoad = false;
                                activity.posterCoverFragment.setArguments(args);
                                ft.setCustomAnimations(R.anim.editor_anim_category_float_enter, R.anim.editor_anim_category_float_exit, 0, 0);
                                ft.add(R.id.editor_categoryFloatFragment, activity.posterCoverFragment, null);
                                ft.commit();
                            }
                        }
                    } else {
                        if (activity.uiHandler != null) {
                            activity.uiHandler.sendEmptyMessage(9);
                        }
                    }
                    activity.loadingProgress.setVisibility(View.GONE);
                }
                return;
            case 2:
                if (effectSet != null && effectSet.size > 0) {
                    activity.splicingResult = effectSet;
                    EditorLayout layoutData = (EditorLayout) effectSet.values[0];
                    // Unlike the poster branch, the layout itself is also stored as
                    // activity.editorLayout.
                    activity.editorLayout = layoutData;
                    int templateWidth = layoutData.width;
                    int templateHeight = layoutData.height;
                    if (activity.editorView != null) {
                        activity.editorView.setRadio((templateWidth * 1.0f) / templateHeight);
                    }
                    // The splicing layer is built only for the first result; later results reuse
                    // it and its items.
                    if (activity.splicingLayer == null) {
                        activity.splicingLayer = new SplicingLayer(activity, activity.layerStack);

                        if (activity.editHistory != null && activity.newMultiple) {
                            EditStep editStep3 = activity.editHistory.currentItem();
                            List layerList = editStep3.layers;
                            if (activity.splicingLayer.historyEntries != null) {
                                activity.splicingLayer.historyEntries.clear();
                                activity.splicingLayer.historyEntries.addAll(layerList);
                            }
                        }
                        // The layout has to be set before the loop, because the loop reads
                        // splicingLayer.shape.
                        activity.splicingLayer.setShape(layoutData, false);
                        SplicingLayer splicingLayer = activity.splicingLayer;
                        ArrayList layerUris = splicingLayer.templateUris;
                        layerUris.clear();
                        layerUris.addAll(activity.imageUris);
                        EditorLayout layout = splicingLayer.shape;
                        if (layout != null) {
                            ArrayList shapes = layout.shapes;
                            ArrayList elements = layout.elements;
                            int shapeCount = layerUris.size();
                            // A layout whose shape count differs from the image count throws
                            // InflateException before any item is created.
                            if (shapes.size() != shapeCount) {
                                throw new InflateException("deSerialize SplicingHelper failed:[Shape.size != element.Size]");
                            }
                            for (int i = 0; i < shapeCount; i++) {
                                PathShape shape = (PathShape) shapes.get(i);
                                ImageLayer2 item = new ImageLayer2(splicingLayer, shape);
                                // Per-item border data comes from the layout's elements only when
                                // useTemplates is off and the element list is non-empty. Otherwise
                                // the item has no border.
                                if (elements != null && !splicingLayer.useTemplates && elements.size() > 0) {
                                    ImageItem2 element = (ImageItem2) elements.get(i);
                                    item.applyBorder(element);
                                    // paddingTop is copied onto the item and also kept in offset
                                    // for the last-element check below.
                                    float offset = item.paddingTop = element.paddingTop;
                                    EditorLayout currentLayout = splicingLayer.shape;
                                    item.topHeight = currentLayout.topHeight;
                                    item.layoutWidth = currentLayout.width;
                                    // For the last element, its padding and the layout's
                                    // bottomHeight are recorded on the layer; with four elements
                                    // this happens at i == 3.
                                    if (i == elements.size() - 1) {
                                        splicingLayer.lastOffset = offset;
                                        splicingLayer.lastHeight = splicingLayer.shape.bottomHeight;
                                    }
                                } else {
                                    item.hasBorder = false;
                                }
                                item.imageUri = (Uri) layerUris.get(i);
                                item.useTemplates = splicingLayer.useTemplates;
                                // index records the item's slot, which matches its shape and its
                                // URI.
                                item.index = i;
                                splicingLayer.elements.add(item);
                            }
                        }
                        activity.splicingLayer.touchHandler = activity.editorListener1;
                        activity.splicingLayer.controller = new splicing.SplicingController(activity);
                        activity.layerManager.addLayer(activity.splicingLayer);
                    }
                    int count = activity.imageUris.size();
                    // Uses the same count-based asset scheme as the poster branch, so four images
                    // give .../splicingCollage4/highRes/splicing_4_1.webp. Here the path goes to
                    // applyEditorLayout and is never stored in selectPath.
                    String coverPath = "file:///android_asset/editor_splicings/splicingCollage" + count + "/highRes/splicing_" + count + "_1.webp";
                    activity.applyEditorLayout(coverPath, layoutData);
                    BackgroundLayer2 bg = activity.splicingBackgroundLayer;
                    // The background color comes from the layout's string through
                    // Color.parseColor, which throws IllegalArgumentException on a string it
                    // cannot parse.
                    if (bg != null) {
                        bg.backgroundType = layoutData.backgroundType;
                        String color = layoutData.backgroundColor;
                        bg.showColor = true;
                        bg.color = Color.parseColor(color);
                        bg.refresh();
                    }
                    if (!activity.newMultiple) {
                        FragmentManager ft;
                        if (activity.fragmentManager != null) {
                            ft = activity.fragmentManager;
                        } else {
                            ft = null;
                        }
                        if (ft != null) {
                            CategoryFragment catFrag = activity.categoryFragment;
                            if (catFrag != null) {
                                RecyclerView.Adapter adapter = catFrag.categoryAdapter;
                                if (adapter != null) {
                                    catFrag.selectedPosition = 0;
                                    adapter.notifyItemChanged(0);
                                }
                                FragmentTransaction ft2 = ft.beginTransaction();
                                activity.setCategoryFloatVisible(true);
                                activity.editorPanel = new EditorPanel();
                                activity.activeFragment = activity.editorPanel;
                                activity.categoryFloatLayout.setBackgroundColor(Color.TRANSPARENT);
                                Bundle args = new Bundle();
                                args.putInt("layoutSelectPosition", activity.selectPosition);
                                if (activity.imageUris != null) {
                                    args.putInt("splicingImageSize", activity.imageUris.size());
                                }
                                args.putBoolean("layoutInitLoad", activity.layoutInitLoad);
                                args.putString("initSelectPath", activity.selectPath);
                                args.putInt("deviceLevel", activity.deviceLevel);
                                args.putBoolean("isImmersiveStatusBar", activity.immersiveStatusBar);
                                activity.layoutInitLoad = false;
                                activity.editorPanel.setArguments(args);
                                ft2.setCustomAnimations(R.anim.editor_anim_category_float_enter, R.anim.editor_anim_category_float_exit, 0, 0);
                                ft2.add(R.id.editor_categoryFloatFragment, activity.editorPanel, null);
                                ft2.commit();
                            }
                        }
                        // selectPath is cleared on every result outside newMultiple, whether or
                        // not a panel opened, so the next result starts without a preselected
                        // path.
                        activity.selectPath = null;
                    } else if (activity.pendingSplicing) {
                        if (activity.uiHandler != null) {
                            activity.uiHandler.sendEmptyMessage(9);
                        }
                    } else {
                        LayoutsFragment layoutsFragment = activity.editorLayoutFragment;
                        if (layoutsFragment != null) {
                            layoutsFragment.selectSplicing(layoutsFragment.splicingPosition);
                        }
                    }
                    activity.loadingProgress.setVisibility(View.GONE);
                }
                return;
            case 3:
                if (effectSet != null && effectSet.size > 0) {
                    activity.collageResult = effectSet;
                    ElementStore store2 = (ElementStore) effectSet.values[0];
                    // A new collage layer replaces activity.collageLayer on every result, unlike
                    // the poster and splicing branches, which build theirs only once.
                    activity.collageLayer = new BorderSettings(activity, activity.layerStack);
                    if (activity.editHistory != null && activity.newMultiple) {
                        EditStep editStep4 = activity.editHistory.currentItem();
                        List layerList = editStep4.layers;
                        if (activity.collageLayer.historyEntries != null) {
                            activity.collageLayer.historyEntries.clear();
                            activity.collageLayer.historyEntries.addAll(layerList);
                        }
                    }
                    // Shapes are read from collageLayer.elementStore only after the store has been
                    // applied.
                    activity.collageLayer.applyElementStore(store2);
                    BorderSettings collageLayer = activity.collageLayer;
                    ArrayList layerUris = collageLayer.uris;
                    layerUris.clear();
                    layerUris.addAll(activity.imageUris);
                    ElementStore elementStore = collageLayer.elementStore;
                    if (elementStore != null) {
                        ArrayList shapes = elementStore.shapes;
                        int shapeCount = layerUris.size();
                        if (shapes.size() != shapeCount) {
                            throw new InflateException("deSerialize CollageLayer failed:[Shape.size != element.Size]");
                        }
                        for (int i = 0; i < shapeCount; i++) {
                            Shape shape = (Shape) shapes.get(i);
                            // Each shape is reset before an image item wraps it.
                            shape.reset();
                            ImageLayer item = new ImageLayer(collageLayer, shape);
                            item.uri = (Uri) layerUris.get(i);
                            collageLayer.layers.add(item);
                        }
                    }
                    activity.collageLayer.listener = activity.editorBridge;
                    activity.layerManager.addLayer(activity.collageLayer);
                    activity.loadingProgress.setVisibility(View.GONE);
                    // Collage has no panel step. Only in newMultiple mode is message 9 posted,
                    // after the loading indicator is hidden.
                    if (activity.uiHandler != null && activity.newMultiple) {
                        activity.uiHandler.sendEmptyMessage(9);
                    }
                }
                return;
            default:
                if (effectSet != null && effectSet.size > 0) {
                    Layout2 freeLayout = (Layout2) effectSet.values[0];
                    activity.freeResult = effectSet;
                    // The free layer is built on the application context and replaced on every
                    // result.
                    activity.freeLayer = new FreeEffectSplicingLayer(activity.getApplicationContext(), activity.layerStack);
                    if (activity.editHistory != null && activity.newMultiple) {
                        EditStep editStep5 = activity.editHistory.currentItem();
                        List layerList = editStep5.layers;
                        if (activity.freeLayer.historyEntries != null) {
                            activity.freeLayer.historyEntries.clear();
                            activity.freeLayer.historyEntries.addAll(layerList);
                        }
                    }
                    activity.freeLayer.setListener(activity.editorBridge);
                    FreeEffectSplicingLayer freeLayer = activity.freeLayer;
                    freeLayer.imageUris.clear();
                    freeLayer.imageUris.addAll(activity.imageUris);
                    freeLayer.splicingLayer = freeLayout;
                    ArrayList layerUris = freeLayer.imageUris;
                    // Items are created only when there is at least one URI, a layout, and exactly
                    // one element per URI. A count mismatch leaves the layer empty instead of
                    // throwing, as the other branches do.
                    if (layerUris != null && layerUris.size() > 0 && freeLayout != null) {
                        ArrayList elements = freeLayout.elements;
                        if (elements != null && layerUris.size() == elements.size()) {
                            for (int i = 0; i < layerUris.size(); i++) {
                                LayoutElement element = (LayoutElement) elements.get(i);
                                // The element's index is overwritten with its list position before
                                // the item copies it.
                                element.index = i;
                                Uri uri = (Uri) layerUris.get(i);
                                MirrorImageLayer item = new MirrorImageLayer(freeLayer, element);
                                item.imageUri = uri;
                                item.index = element.index;
                                item.selected = false;
                                item.editing = false;
                                // Each item starts unselected, not editing, marked initialized and
                                // at scale 1.
                                item.initialized = true;
                                item.scale = 1.0f;
                                freeLayer.attachItem(item);
                                // attachItem runs before flag 16 is added and before the item
                                // joins freeLayer.items.
                                item.addFlags(16);
                                freeLayer.items.add(item);
                                if (freeLayer.iconEnabled) {
                                    ElementType type = ElementType.Icon;
                                    new ArrayList<>();
                                    new ArrayList<>();
                                    new ArrayList<>();
                                }
                            }
                        }
                    }
                    activity.layerManager.addLayer(activity.freeLayer);
                    String freeCoverTemplate;
                    // A selectPath given for the first load becomes the background once, and
                    // layoutInitLoad is cleared. Every other result uses the default free_1.png
                    // asset.
                    if (activity.layoutInitLoad && !TextUtils.isEmpty(activity.selectPath)) {
                        activity.layoutInitLoad = false;
                        freeCoverTemplate = activity.selectPath;
                    } else {
                        freeCoverTemplate = "file:///android_asset/editor_frees/freeCollage1/highRes/free_1.png";
                    }
                    ImageLoadTask request;
                    // An existing background layer is reloaded in place. Otherwise a new one is
                    // set up the same way, added to layerManager, and updateVisibility(1) is
                    // called.
                    if (activity.freeBackgroundLayer != null) {
                        activity.freeBackgroundLayer.setEditable(false);
                        FreeBackgroundLayer backgroundLayer = activity.freeBackgroundLayer;
                        backgroundLayer.customImage = false;
                        backgroundLayer.uri = freeCoverTemplate;
                        backgroundLayer.backgroundType = 1;
                        request = backgroundLayer.loadBackground(freeCoverTemplate);
                    } else {
                        activity.freeBackgroundLayer = new FreeBackgroundLayer(activity, activity.layerStack);
                        activity.freeBackgroundLayer.setEditable(false);
                        FreeBackgroundLayer backgroundLayer = activity.freeBackgroundLayer;
                        backgroundLayer.customImage = false;
                        backgroundLayer.uri = freeCoverTemplate;
                        backgroundLayer.backgroundType = 1;
                        request = backgroundLayer.loadBackground(freeCoverTemplate);
                        activity.layerManager.addLayer(activity.freeBackgroundLayer);
                        activity.layerManager.updateVisibility(1);
                    }
                    // The load request from either path is handed to the activity.
                    activity.processRequest(request);
                    // The background panel opens on this background, and its Cancel comes back to it.
                    activity.freeParams = new PhotoEditorActivity.FreeBackgroundParams();
                    activity.freeParams.freePath = freeCoverTemplate;
                    activity.freeParams.freeColorPosition = 1;
                    if (activity.uiHandler != null && activity.newMultiple) {
                        activity.uiHandler.sendEmptyMessage(9);
                    }
                }
                // This line is outside the result check, so the loading indicator is hidden even
                // for a null or empty result.
                activity.loadingProgress.setVisibility(View.GONE);
        }
    }
}
