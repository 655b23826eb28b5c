/*
 * Handles the two buttons of the album sort dialog: index 0 only dismisses it, and any other index
 * dismisses it and then applies the radio choices. The chosen mode and order are compared with the
 * values the dialog loaded. Each changed value goes to the shared sort manager and to preferences.
 * If either changed, the manager is published to the album live data.
 */
package app.gallery;

import android.content.SharedPreferences;
import android.view.View;

import app.album.AlbumStateHolder;

import checks.ParamChecks;

public final class ButtonClickListener implements View.OnClickListener {

    /**
     * 0 is the cancel button and SortDialog passes 1 for OK; any nonzero value takes the apply
     * path.
     */
    public final int which;
    public final SortDialog dialog;

    public ButtonClickListener(SortDialog dialog, int which) {
        this.which = which;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        boolean modeChanged;
        int which = this.which;
        SortDialog sortDialog = this.dialog;
        switch (which) {
            case 0:
                ParamChecks.checkNotNullParameter("this$0", sortDialog);
                sortDialog.dismiss();
                return;
            default:
                ParamChecks.checkNotNullParameter("this$0", sortDialog);
                sortDialog.dismiss();
                boolean updated = true;
                int mode;
                // Modes are 1 name, 2 size, 3 date and 4 length. With no mode radio checked, the
                // loaded mode is kept, so it does not count as changed.
                if (sortDialog.nameRadio.isChecked()) {
                    mode = 1;
                } else if (sortDialog.sizeRadio.isChecked()) {
                    mode = 2;
                } else if (sortDialog.dateRadio.isChecked()) {
                    mode = 3;
                } else if (sortDialog.lengthRadio.isChecked()) {
                    mode = 4;
                } else {
                    mode = sortDialog.sortMode;
                }

                int order;
                if (sortDialog.ascendingRadio.isChecked()) {
                    order = 1;
                } else if (sortDialog.descendingRadio.isChecked()) {
                    order = 2;
                } else {
                    order = sortDialog.sortOrder;
                }

                if (sortDialog.sortMode != mode) {
                    sortDialog.sortManager.albumSortMode = mode;
                    SharedPreferences.Editor editor = sortDialog.prefs.defaultPrefs.edit();
                    editor.putInt("key-album-sort-mode", mode);
                    // apply() writes to storage in the background, so the click handler does not
                    // wait on disk.
                    editor.apply();
                    modeChanged = true;
                } else {
                    modeChanged = false;
                }

                if (sortDialog.sortOrder != order) {
                    sortDialog.sortManager.albumSortOrder = order;
                    SharedPreferences.Editor editor = sortDialog.prefs.defaultPrefs.edit();
                    editor.putInt("key-album-sort-order", order);
                    editor.apply();
                } else {
                    // updated stays true when the order changed and otherwise follows the mode.
                    // For example, mode 3 to 1 with order still 2 gives true and a publish; both
                    // unchanged gives false and no publish.
                    updated = modeChanged;
                }

                if (updated) {
                    AlbumStateHolder.liveData.setValue(sortDialog.sortManager);
                }
        }
    }
}
