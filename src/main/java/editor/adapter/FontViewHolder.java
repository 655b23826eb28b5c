/*
 * Binds one font-name row and, on tap, applies that font to the text layer being edited. The
 * holder reads the tapped name from the adapter's item list and treats the adapter's data object
 * as the text editor fragment. It records the name on that fragment, then follows the fragment's
 * controller to the activity's current layer. If that layer is a text layer with a text item, the
 * font goes on both the item and its style, a width correction is recomputed from measured
 * character widths, the typeface is swapped on the fill and stroke paints, and the item re-lays
 * out and refreshes.
 */
package editor.adapter;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.collage.EditableLayer;

import com.fenvaro.lib.photos.editor.view.TextEditorFragment;

import app.editor.text.TextLayerController;
import options.EditorTheme;
import app.editor.transform.TextItem;
import app.editor.util.EditorUtils;

import photo.gallery.editor.R;

public final class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final MultiTypeAdapter fontAdapter;
    public final TextView fontText;

    public FontViewHolder(MultiTypeAdapter fontAdapter, View itemView) {
        super(itemView);
        this.fontAdapter = fontAdapter;
        fontText = itemView.findViewById(R.id.editor_adapter_font);
        fontText.setOnClickListener(this);
        // The row text is recoloured only under a non-default theme; with the default theme the
        // layout's own text colour stays.
        if (fontAdapter.extra != EditorTheme.DEFAULT) {
            fontText.setTextColor(fontAdapter.selectedPosition);
        }
    }

    @Override
    public final void onClick(View v) {
        // getBindingAdapterPosition gives -1 while the holder is unbound or its position is
        // pending, so taps in that window are ignored.
        int position = getBindingAdapterPosition();
        if (position != -1) {
            MultiTypeAdapter adapter = this.fontAdapter;
            // With no fragment attached, the tap does nothing and no font name is recorded.
            if (adapter.data != null) {
                String fontName = (String) adapter.items.get(position);
                TextEditorFragment textEditorFragment = (TextEditorFragment) this.fontAdapter.data;
                // The name is stored on the fragment before the controller and layer checks, so
                // the fragment keeps the choice even when no text layer is active.
                textEditorFragment.fontName = fontName;
                if (textEditorFragment.controller != null) {
                    EditableLayer activeLayer = textEditorFragment.controller.activity.layerManager.currentLayer;
                    // Taps while any other layer type is current only record the name on the
                    // fragment.
                    if (activeLayer instanceof TextLayerController) {
                        TextItem textItem = ((TextLayerController) activeLayer).findTextLayer();
                        if (textItem != null) {
                            Log.e("TextElement", "setTextFont =" + fontName);
                            textItem.style.fontName = fontName;
                            textItem.fontName = fontName;
                            String text = textItem.text.toString();

                            // A baseWidth of 0 means not yet set; it is captured only while the
                            // item's font is "default", so the baseline is a default-font
                            // measurement.
                            if ("default".equals(textItem.fontName) && textItem.baseWidth == 0) {
                                textItem.baseWidth = EditorUtils.maxCharWidth(text, textItem.textPaint);
                            }


                            // This measurement uses textPaint before its typeface is replaced
                            // below, so it reflects the typeface that was active before this tap.
                            int charWidth = EditorUtils.maxCharWidth(text, textItem.textPaint);
                            // baseWidth can only shrink here, so after this step charWidth is
                            // never below baseWidth.
                            if (charWidth < textItem.baseWidth) {
                                textItem.baseWidth = charWidth;
                            }
                            // Some fonts render wider than measured, so the width is scaled up
                            if ("editor_font/RubikMonoOne-Regular.ttf".equals(textItem.fontName)) {
                                // The cast truncates: a measured 20 px becomes 50 here, or 26
                                // under the 1.3 factor.
                                charWidth = (int) (((float) charWidth) * 2.5f);
                            } else
                                if ("editor_font/PoiretOne-Regular.ttf".equals(textItem.fontName)) {
                                    charWidth = (int) (((float) charWidth) * 1.3f);
                                }

                            // Because charWidth is at least baseWidth and the factors only enlarge
                            // it, the difference is never negative; for example, "abc" with
                            // charWidth 26 and baseWidth 20 gives widthDelta 3 * 6 = 18.
                            int diffWidth = charWidth - textItem.baseWidth;
                            textItem.widthDelta = text.length() * diffWidth;
                            Typeface typeface = textItem.loadTypeface(fontName);
                            textItem.textPaint.setTypeface(typeface);
                            textItem.strokePaint.setTypeface(typeface);
                            // The layout is rebuilt with the new typeface and widthDelta before
                            // refresh is asked to redraw.
                            textItem.updateLayout();
                            textItem.refresh();
                        }
                    }
                }
            }
        }
    }
}
