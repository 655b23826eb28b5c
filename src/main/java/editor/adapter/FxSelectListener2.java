package editor.adapter;

import app.editor.model2.FxDetailItem;

/**
 * Receives the chosen fx detail and its position.
 */
public interface FxSelectListener2 {
    /**
     * The position is never 0 when called from FxDetailHolder.
     */
    void onItemSelected(int position, FxDetailItem item);
}
