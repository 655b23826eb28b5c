package adapter;

import editor.adapter.FxSelectListener2;

/**
 * The multiple-image filter panel (MultipleFxFragment) as the listener of the filter detail list:
 * the list's rows call onItemSelected of FxSelectListener2 with the picked filter.
 */
public interface FxSelectionCallback extends FxSelectListener2 {
}
