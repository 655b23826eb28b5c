/*
 * Dialog button listener that dismisses the dialog: kind 0 skips a null dialog, kind 1 always
 * dismisses, and any other kind does nothing.
 */
package app.video;

import android.content.DialogInterface;

public final class  DialogDismissListener implements DialogInterface.OnClickListener
{

    public final int kind;

    public DialogDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        switch (this.kind)
        {
            case 0:
            {
                if (dialogInterface != null)
                {
                    dialogInterface.dismiss();
                }
                break ;
            }
            case 1:
                // There is no null check here, so kind 1 needs a non-null dialog.
                dialogInterface.dismiss();
        }
    }
}
