/*
 * Builds the album sort dialog from the saved sort settings. It reads mode and order from the
 * default preferences, copies them into a new sort manager, inflates a themed layout, binds the
 * six radio buttons, and checks the ones that match the saved values. The cancel and OK buttons
 * get listeners with indices 0 and 1. When clicked, those listeners read these public fields to
 * decide what changed.
 */
package app.gallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import app.prefs.SecurePrefs;
import app.sort.SortManager;

import gallery.dialog.BaseDialog;

import androidx.appcompat.view.ContextThemeWrapper;

import photo.gallery.editor.R;

import checks.ParamChecks;

import app.theme.ThemeHelper;

public final class SortDialog extends BaseDialog {

    public final RadioButton nameRadio;
    public final RadioButton sizeRadio;
    public final RadioButton dateRadio;
    public final RadioButton lengthRadio;
    public final RadioButton ascendingRadio;
    public final RadioButton descendingRadio;

    public final SortManager sortManager;
    /**
     * These defaults match the preference defaults, 3 for date and 2 for descending; the
     * constructor overwrites both with stored values.
     */
    public int sortMode = 3;
    public int sortOrder = 2;

    public final SecurePrefs prefs;

    public SortDialog(Context context) {
        super(context, 0);
        // The prefs are kept so the OK listener can write back to the same preferences it read
        // from.
        SecurePrefs securePrefs = SecurePrefs.instanceLock.getInstance(context);
        this.prefs = securePrefs;
        SharedPreferences sharedPreferences = securePrefs.defaultPrefs;
        int mode = sharedPreferences.getInt("key-album-sort-mode", 3);
        this.sortMode = mode;
        int order = sharedPreferences.getInt("key-album-sort-order", 2);
        this.sortOrder = order;
        // The manager starts with the loaded values, and the OK listener updates only the settings
        // that changed.
        SortManager sortManager2 = new SortManager();
        this.sortManager = sortManager2;
        sortManager2.albumSortMode = mode;
        sortManager2.albumSortOrder = order;
        // Wrapping the context in a dark or light dialog style and cloning the inflater with it
        // makes the inflated views take that theme.
        if (ThemeHelper.getInstance(context).isDarkMode()) {
            context = new ContextThemeWrapper(context, R.style.CGallery_Dialog_Setting_Dark);
        } else {
            context = new ContextThemeWrapper(context, R.style.CGallery_Dialog_Setting_Light);
        }
        Object cloneInContext = getLayoutInflater().cloneInContext(context);
        View inflate = ((LayoutInflater) cloneInContext).inflate(R.layout.dialog_sort_layout, null);
        View findViewById = inflate.findViewById(R.id.dialog_sort_mode_name);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.dialog_sort_mode_name)",findViewById);
        this.nameRadio = (RadioButton) findViewById;
        View findViewById2 = inflate.findViewById(R.id.dialog_sort_mode_size);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.dialog_sort_mode_size)",findViewById2);
        this.sizeRadio = (RadioButton) findViewById2;
        View findViewById3 = inflate.findViewById(R.id.dialog_sort_mode_data);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.dialog_sort_mode_data)",findViewById3);
        this.dateRadio = (RadioButton) findViewById3;
        View findViewById4 = inflate.findViewById(R.id.dialog_sort_mode_length);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.dialog_sort_mode_length)",findViewById4);
        this.lengthRadio = (RadioButton) findViewById4;
        View findViewById5 = inflate.findViewById(R.id.dialog_sort_order_ascending);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.d\u2026log_sort_order_ascending)",findViewById5);
        this.ascendingRadio = (RadioButton) findViewById5;
        View findViewById6 = inflate.findViewById(R.id.dialog_sort_order_descending);
        ParamChecks.checkNotNullExpressionValue("view.findViewById(R.id.d\u2026og_sort_order_descending)",findViewById6);
        this.descendingRadio = (RadioButton) findViewById6;
        setContentView(inflate);
        // Index 0 gives a cancel that only dismisses; index 1 gives the apply path.
        inflate.findViewById(R.id.dialog_sort_cancel).setOnClickListener(new ButtonClickListener(this,0));
        inflate.findViewById(R.id.dialog_sort_ok).setOnClickListener(new ButtonClickListener(this,1));
        // A stored mode outside 1 to 4 leaves every mode radio unchecked, and the OK listener then
        // keeps the loaded mode.
        switch (mode) {
            case 1:
                this.nameRadio.setChecked(true);
                break;
            case 2:
                this.sizeRadio.setChecked(true);
                break;
            case 3:
                this.dateRadio.setChecked(true);
                break;
            case 4:
                this.lengthRadio.setChecked(true);
                break;
        }
        // Order 1 checks ascending and returns early, order 2 checks descending, and any other
        // value checks neither.
        if (order == 1) {
            this.ascendingRadio.setChecked(true);
            return;
        }
        if (order == 2) {
            this.descendingRadio.setChecked(true);
        }
    }
}
