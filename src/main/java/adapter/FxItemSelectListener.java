package adapter;

import editor.adapter.FxSelectListener2;

/**
 * The filter panel (FilterFragment) as the listener of the filter detail list: the list's rows
 * call onItemSelected of FxSelectListener2 with the picked filter.
 */
public interface FxItemSelectListener extends FxSelectListener2 {
}
