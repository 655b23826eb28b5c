/*
 * Keeps an ordered list of EditSteps with a position counting how many of them are applied, giving
 * undo-style history. Adding a step cuts off everything past the position, appends, mirrors the
 * list into snapshotList and moves the position to the end. Lookups walk backward from the
 * position, and CUTOUT and ORIGIN steps act as bases that end those walks. reset empties both
 * lists and recycles the preview bitmap. Serialization writes the position and each step's tool
 * name.
 */
package app.editor.model3;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.JsonWriter;

import java.io.IOException;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import editor.flip.CropTransformer;
import json.JsonSerializable;

public final class EditHistory implements JsonSerializable {

    /**
     * Lookups read only the first currentPosition entries as applied; later entries stay until the
     * next addHistory removes them.
     */
    public final ArrayList historyList;
    /**
     * Copy of historyList refreshed on every add; snapshotSize reports its length.
     */
    public final ArrayList snapshotList;
    /**
     * Count of applied steps, so the current step sits at index currentPosition - 1 and 0 means
     * none.
     */
    public int currentPosition;
    public Bitmap previewBitmap;
    public final RectF tempRect;
    public final CropTransformer scratch;
    public List pendingList;

    public EditHistory() {
        this.historyList = new ArrayList<>();
        this.snapshotList = new ArrayList<>();
        this.tempRect = new RectF();
        this.scratch = new CropTransformer(0);
        this.pendingList = new ArrayList<>();
    }

    /**
     * Scans back to the latest cutout or origin step and reports whether any step after it
     * is a hand smooth, hand blur, double exposure, crop or mosaic step.
     */
    public static boolean needsRedraw(ArrayList arrayList) {
        // Walks the whole list from its end, ignoring currentPosition.
        int i = arrayList.size();
        while (i > 0) {
            i--;
            ToolType toolType = ((EditStep) arrayList.get(i)).toolType;
            // Unlike collectStepsSinceBase, a step with no tool does not stop this scan; it just
            // fails both checks and the walk goes on.
            if (toolType != null && (toolType == ToolType.CUTOUT || toolType == ToolType.ORIGIN)) {
                break;
            }
            // Example: [ORIGIN, TUNE, CROP] finds CROP and returns true, while [CROP, CUTOUT,
            // TUNE] stops at CUTOUT and returns false.
            if (toolType == ToolType.SMOOTH_HAND || toolType == ToolType.BLUR_HAND
                    || toolType == ToolType.DOUBLE_EXPOSURE || toolType == ToolType.CROP
                    || toolType == ToolType.MOSAIC) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adding a step discards any undone steps beyond the old position, makes the snapshot an exact
     * copy of the history and moves the position to the end.
     */
    public final void addHistory(final EditStep item) {
        // Example: 5 steps at position 3 drop steps 4 and 5, the new step becomes the fourth, and
        // the position becomes 4.
        if (this.currentPosition < this.historyList.size()) {
            this.historyList.subList(this.currentPosition, this.historyList.size()).clear();
        }
        this.historyList.add(item);
        // The snapshot is rebuilt from scratch, so it matches the trimmed history exactly.
        this.snapshotList.clear();
        this.snapshotList.addAll(this.historyList);
        this.currentPosition = this.snapshotList.size();
    }

    public final EditStep currentItem() {
        // Position 0, or one past the list size, yields a fresh default EditStep, so this method
        // never returns null.
        if (this.currentPosition <= this.historyList.size() && this.currentPosition > 0) {
            Object obj = this.historyList.get(this.currentPosition - 1);
            return (EditStep) obj;
        }
        return new EditStep();
    }

    /** The step at the current position (see currentItem). */
    public final EditStep getCurrentStep() {
        return currentItem();
    }

    /** The newest step of the tool up to the current position (see findLastOf). */
    public final EditStep getStep(final ToolType id) {
        return findLastOf(id);
    }

    public final EditStep findLastOf(final ToolType id) {
        // The size check keeps an empty list from being indexed even when currentPosition is left
        // above 0.
        if (this.historyList.size() > 0) {
            // Searches only applied steps, newest first; when no step has the tool, the result is
            // a fresh default step rather than null.
            for (int currentPosition = this.currentPosition; currentPosition > 0; currentPosition--) {
                Object obj = this.historyList.get(currentPosition - 1);
                final EditStep editStep2 = (EditStep) obj;
                if (id == editStep2.toolType) {
                    return editStep2;
                }
            }
        }
        return new EditStep();
    }

    public final int snapshotSize() {
        return this.snapshotList.size();
    }

    /** Steps after the latest cutout or origin step, oldest first. */
    public final ArrayList collectStepsSinceBase() {
        ArrayList arrayList = new ArrayList();
        // Example: [ORIGIN, TUNE, CROP] at position 3 collects CROP then TUNE, and the reverse
        // gives [TUNE, CROP].
        for (int currentPosition = this.currentPosition; currentPosition > 0; currentPosition--) {
            Object obj = this.historyList.get(currentPosition - 1);
            EditStep step = (EditStep) obj;
            // A step with no tool ends the collection just as a base step does.
            if (step.toolType == null || (step.toolType == ToolType.CUTOUT || step.toolType == ToolType.ORIGIN)) {
                break;
            }
            arrayList.add(step);
        }
        CollectionsKt.reverse(arrayList);
        return arrayList;
    }

    /**
     * Unlike findLastOf, returns null when no applied step is a CUTOUT or ORIGIN step.
     */
    public final EditStep lastBaseStep() {
        for (int currentPosition = this.currentPosition; currentPosition > 0; currentPosition--) {
            Object obj = this.historyList.get(currentPosition - 1);
            EditStep step = (EditStep) obj;
            if (step.toolType != null && (step.toolType == ToolType.CUTOUT || step.toolType == ToolType.ORIGIN)) {
                return step;
            }
        }
        return null;
    }

    public final void reset() {
        this.historyList.clear();
        this.snapshotList.clear();
        this.currentPosition = 0;
        Bitmap bitmap = this.previewBitmap;
        if (bitmap != null) {
            // Skipping an already recycled bitmap avoids recycling it twice; the reference is
            // dropped either way.
            if (!bitmap.isRecycled()) {
                Bitmap bitmap2 = this.previewBitmap;
                bitmap2.recycle();
            }
        }
        this.previewBitmap = null;
    }


    /** Writes the position and the tool of each step, oldest first. */
    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        // Undone steps past the position are written too, and a step with no tool writes JSON
        // null.
        writer.beginObject();
        writer.name("position");
        writer.value(this.currentPosition);
        writer.name("steps");
        writer.beginArray();
        for (Object step : this.historyList) {
            ToolType toolType = ((EditStep) step).toolType;
            writer.value(toolType == null ? null : toolType.name());
        }
        writer.endArray();
        writer.endObject();
    }
}
