/*
 * Single-method callback, with no arguments, for a change to the crop.
 */
package listeners;

public interface CropChangeListener {
    void onCropChanged();
}
