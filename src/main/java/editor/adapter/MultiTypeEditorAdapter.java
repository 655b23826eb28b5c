/*
 * One RecyclerView adapter serves three lists, chosen by a fixed mode: editor layers (0),
 * operation buttons (1) and gift entries (2). The mode picks the row layout and holder type in
 * onCreateViewHolder, and the item cast in onBindViewHolder. Items must therefore be LayerItem,
 * OperateData or GiftItem objects to match the mode. inflaterOrMap is read as a LayoutInflater in
 * modes 0 and 1 and as the gift title map in mode 2. The adapter never reads listener itself;
 * OperateHolder reads it as an OperateListener.
 */
package editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.collage.OperateData;
import app.editor.model2.LayerItem;
import app.editor.text.StickerLayer;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fenvaro.android.xmlparser.gift.GiftConfig;

import photo.gallery.editor.R;

import callbacks.LoaderCallback;
import checks.ParamChecks;
import config.CollageDebugFlags;
import giftdata.GiftItem;
import giftui.GiftHolder;

public final class MultiTypeEditorAdapter extends RecyclerView.Adapter {

    /**
     * Set from outside. OperateHolder casts it to OperateListener, so in mode 1 it must be one or
     * null.
     */
    public Object listener;

    public List items;

    public final Context context;

    // layout inflater in modes 0 and 1, the gift title map in mode 2
    public final Object inflaterOrMap;

    // 0: layers, 1: operations, 2: gift games
    public final int mode;

    /**
     * Gift mode with an empty list; items must be filled in later before any rows appear.
     */
    public MultiTypeEditorAdapter(Context context) {
        mode = 2;
        this.context = context;
        this.items = new ArrayList();
        this.inflaterOrMap = GiftConfig.getTitleMap(context);
    }

    /**
     * For any mode but 1, the caller's list is kept by reference, so later changes to it show
     * after a notify. Mode 1 copies the list into a new ArrayList instead.
     */
    public MultiTypeEditorAdapter(Context context, List list, int i) {
        mode = i;
        if (i != 1) {
            ParamChecks.checkParameter("context", context);
            ParamChecks.checkParameter("list", list);
            this.context = context;
            this.items = list;
            LayoutInflater from = LayoutInflater.from(context);
            ParamChecks.checkExpressionValue("from(context)", from);
            // Mode 2 stores the title map even though an inflater was built; onCreateViewHolder
            // makes a fresh inflater for gift rows.
            this.inflaterOrMap = i == 2 ? GiftConfig.getTitleMap(context) : from;
            return;
        }
        items = new ArrayList();
        this.context = context;
        inflaterOrMap = LayoutInflater.from(context);
        items.clear();
        items.addAll(list);
    }

    @Override
    public final int getItemCount() {
        // Only mode 0 guards against a null list and returns 0; modes 1 and 2 call size()
        // directly.
        switch (mode) {
            case 0:
                List collection = items;
                if (collection != null && items.size() > 0) {
                    return this.items.size();
                }
                return 0;
            case 1:
                return items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final RecyclerView.ViewHolder
    onCreateViewHolder(android.view.ViewGroup recyclerView, int i) {
        // The view type argument is ignored, so every row of one adapter uses the same layout.
        switch (mode) {
            case 0:
                ParamChecks.checkParameter("parent", recyclerView);
                View inflate = ((LayoutInflater) this.inflaterOrMap).inflate(R.layout.editor_adapter_layer, recyclerView, false);
                ParamChecks.checkExpressionValue("mLayoutInflater.inflate(…ter_layer, parent, false)", inflate);
                return new LayerHolder(this, inflate);
            case 1:
                return new OperateHolder(this, ((LayoutInflater) this.inflaterOrMap).inflate(R.layout.editor_adapter_operate_item, recyclerView, false));
            default:
                return new GiftHolder(this, LayoutInflater.from(this.context).inflate(R.layout.item_gift_game, recyclerView, false));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch (mode) {
            case 0:
                LayerHolder layerHolder = (LayerHolder) viewHolder;
                List list = items;
                ParamChecks.checkNotNull(list);
                LayerItem layerItem = (LayerItem) list.get(i);
                // Sticker layers show a Glide-loaded, center-cropped image of source, with the
                // layer view INVISIBLE (4) so it still takes its space. Other layers are drawn
                // into the layer view, and the icon is set to GONE (8).
                if (layerItem.layer instanceof StickerLayer) {
                    Glide.with(context).load(layerItem.source).centerCrop().into(layerHolder.layerIcon);
                    layerHolder.layerIcon.setVisibility(0);
                    layerHolder.layerView.setVisibility(4);
                } else {
                    layerHolder.layerIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    Bitmap bitmap = layerItem.bitmap;
                    layerHolder.layerView.layerBitmap = bitmap;
                    layerHolder.layerView.layer = layerItem.layer;
                    // The layer is assigned even when the bitmap is null, but redrawLayer runs
                    // only when a bitmap exists.
                    if (bitmap != null) {
                        layerHolder.layerView.redrawLayer();
                    }
                    layerHolder.layerIcon.setVisibility(8);
                    layerHolder.layerView.setVisibility(0);
                }
                layerHolder.eyeIcon.setSelected(layerItem.visible);
                return;
            case 1:
                OperateHolder operateHolder = (OperateHolder) viewHolder;
                operateHolder.titleView.setText(((OperateData) items.get(i)).name);
                operateHolder.iconView.setImageResource(((OperateData) items.get(i)).icon);
                return;
            default:
                GiftHolder giftHolder = (GiftHolder) viewHolder;
                GiftItem giftItem = (GiftItem) items.get(i);
                // A null item returns without touching the views, so a recycled row keeps what it
                // showed before.
                if (giftItem != null) {
                    // Only positions 0 to 2 can show the mark, and only when CollageDebugFlags
                    // marks the package. From position 3 on, the mark is always hidden.
                    if (i >= 3) {
                        giftHolder.markView.setVisibility(8);
                    } else {
                        giftHolder.markView.setVisibility(CollageDebugFlags.isMarked(giftItem.packageName) ? 0 : 8);
                    }
                    GiftConfig.applyTitle(giftHolder.titleView, (Map) this.inflaterOrMap, giftItem.id, giftItem.id);
                    // The callback gets only a weak reference to the icon view, so a pending load
                    // does not keep the view alive.
                    WeakReference weakReference = new WeakReference(giftHolder.iconView);
                    Bitmap h = GiftConfig.loadIcon(CollageDebugFlags.iconSource, giftItem, new LoaderCallback(21, weakReference));
                    // A null bitmap means no icon is ready yet, so the default drawable is shown
                    // instead.
                    if (h == null) {
                        giftHolder.iconView.setImageResource(R.drawable.gift_default_icon);
                        return;
                    } else {
                        giftHolder.iconView.setImageBitmap(h);
                        return;
                    }
                }
                return;
        }
    }
}
