/*
 * Delete confirmation built on ControlDialog, with its own layout and a checkbox whose state is
 * kept in deleteChecked and passed to the callback. setContentView runs from the parent
 * constructor, so it finds the checkbox and attaches a CheckChangeListener with code 0 before this
 * class's constructor body runs. onCreate then picks the title and body strings and shows the
 * checkbox only when moveToTrash is set.
 */
package gallery.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import callback.ConfirmCallback;

import function.OneArgFunction;

import listener.ConfirmListener;

import photo.gallery.editor.R;

public final class DeleteDialog extends ControlDialog {

    public boolean deleteChecked;

    public CheckBox deleteCheckBox;

    public final boolean moveToTrash;

    public DeleteDialog(boolean moveToTrash, Context context) {
        super(context, 0);
        this.moveToTrash = moveToTrash;
        // Starting at true means the callback receives true when the user never touches the
        // checkbox.
        this.deleteChecked = true;
    }

    @Override
    public final void invokeCallback() {

        ConfirmListener listener = this.listener;
        if (listener != null) {
            boolean checked = this.deleteChecked;
            // Indexes 0 to 3 do nothing here, and only other indexes call the action with the
            // checkbox state.
            switch (((ConfirmCallback) listener).index) {
                case 0, 1, 2, 3 -> {
                }
                default -> ((OneArgFunction) ((ConfirmCallback) listener).action).invoke(checked);
            }
        }
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.dialog_delete;
    }

    @Override
    public final void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        boolean z = this.moveToTrash;
        setTitle(z ? R.string.free_delete_item : R.string.fenvaro_delete);
        setContent(z ? R.string.other_project_photos_selection_cabmode_menu_move_photos_to_trash : R.string.free_delete_item);
        CheckBox checkBox = this.deleteCheckBox;
        if (checkBox != null) {
            // The checkbox is shown only for moving to trash and is hidden for the other delete
            // mode.
            checkBox.setVisibility(z ? View.VISIBLE : View.GONE);

        }
    }

    @Override
    public final void setContentView(View view) {
        // This runs inside the ControlDialog constructor. The value stays set because the field
        // has no initializer to overwrite it afterwards.
        this.deleteCheckBox = (CheckBox) view.findViewById(R.id.delete_check);

        CheckBox checkBox = this.deleteCheckBox;
        if (checkBox != null) {
            checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, 0));
        }
        super.setContentView(view);
    }
}
