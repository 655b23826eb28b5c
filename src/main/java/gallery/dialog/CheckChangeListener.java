/*
 * Routes a compound button's checked-state change to one of two handlers, chosen by the action
 * code given at construction. Code 0 treats the target as a DeleteDialog and stores the new state
 * in its deleteChecked flag. Any other code treats the target as a Chip, updates the
 * SelectionGroup reached through the chip and then passes the event on to a listener read from the
 * chip. The target is typed as KeyEvent.Callback so that both kinds fit one field, so the object
 * passed in must match its code or the cast throws ClassCastException.
 */
package gallery.dialog;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import group.ChipCheckListener;

import selection.SelectionGroup;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final int action;

    public final KeyEvent.Callback target;

    public CheckChangeListener(KeyEvent.Callback callback, int i) {
        this.action = i;

        this.target = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int action = this.action;
        KeyEvent.Callback target = this.target;
        switch (action) {
            case 0 -> {
                DeleteDialog deleteDialog = (DeleteDialog) target;

                deleteDialog.deleteChecked = z;
            }
            default -> {
                Chip chip = (Chip) target;
                com.google.android.material.internal.f_2 internalListener = chip.H;
                if (internalListener != null) {
                    ChipCheckListener groupListener = (ChipCheckListener) internalListener;
                    if (z) {
                        // dispatchChange runs only when checkItem returns true, so a check the
                        // group reports as no change fires no event.
                        if (((SelectionGroup) groupListener.group).checkItem(chip)) {
                            ((SelectionGroup) groupListener.group).dispatchChange();
                        }
                    } else {
                        SelectionGroup group = (SelectionGroup) groupListener.group;
                        // uncheckItem is passed the group's required flag, and as with checking,
                        // an event is sent only when it returns true.
                        if (group.uncheckItem(chip, group.required)) {
                            ((SelectionGroup) groupListener.group).dispatchChange();
                        }
                    }
                }
                // This forwarding runs after the group update, whatever its outcome, and also when
                // the chip has no group listener.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.G;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, z);
                }
            }
        }
    }
}
