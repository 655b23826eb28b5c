/*
 * Holds one row of the layer list. A row shows either a thumbnail icon or a drawn layer view, plus
 * eye and close buttons whose clicks go to two LayerClickListener instances built with the editor
 * adapter and this holder.
 */
package editor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenvaro.lib.photos.editor.widget.EditorLayerView;

import checks.ParamChecks;

import photo.gallery.editor.R;

final public class LayerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Draws non-sticker layers; the adapter sets its bitmap and layer before it asks for a redraw.
     */
    public final EditorLayerView layerView;
    public final AppCompatImageView layerIcon;
    /**
     * Its selected state mirrors the layer's visibility flag, set at bind time.
     */
    public final AppCompatImageView eyeIcon;

    public LayerHolder(MultiTypeEditorAdapter editorAdapter, View itemView) {
        super(itemView);
        View findViewById = itemView.findViewById(R.id.editor_adapter_layer_icon);
        ParamChecks.checkExpressionValue("itemView.findViewById(R.…ditor_adapter_layer_icon)", findViewById);
        this.layerIcon = (AppCompatImageView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.editor_adapter_layer_close);
        ParamChecks.checkExpressionValue("itemView.findViewById(R.…itor_adapter_layer_close)", findViewById2);
        AppCompatImageView layerClose = (AppCompatImageView) findViewById2;
        View findViewById3 = itemView.findViewById(R.id.editor_adapter_layer_eye);
        ParamChecks.checkExpressionValue("itemView.findViewById(R.…editor_adapter_layer_eye)", findViewById3);
        this.eyeIcon = (AppCompatImageView) findViewById3;
        View findViewById4 = itemView.findViewById(R.id.editor_adapter_layer_drag);
        ParamChecks.checkExpressionValue("itemView.findViewById(R.…ditor_adapter_layer_drag)", findViewById4);
        AppCompatImageView layerDrag = (AppCompatImageView) findViewById4;
        View findViewById5 = itemView.findViewById(R.id.editor_adapter_layer_view);
        ParamChecks.checkExpressionValue("itemView.findViewById(R.…ditor_adapter_layer_view)", findViewById5);
        this.layerView = (EditorLayerView) findViewById5;
        // The last argument tells the eye listener (0) and the close listener (1) apart.
        eyeIcon.setOnClickListener(new LayerClickListener(editorAdapter, this, 0));
        layerClose.setOnClickListener(new LayerClickListener(editorAdapter, this, 1));
    }

    /**
     * Left empty: the constructor never registers this holder as a click listener, so clicks reach
     * only the two LayerClickListener objects.
     */
    @Override
    public void onClick(View v) {

    }

}
