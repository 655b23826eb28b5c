// Stand-in for AppCompat's package-private AlertController (R8 named the class g_2): manageScrollIndicators, under the
// name MultiRoleHolder's scroll listener calls, and the parts of a dialog that app/model/ObjectHelper's builder role
// sets on it (h_2 hands them to the real AlertDialog when it is created).
package androidx.appcompat.app;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public final class g_2 {
    final h_2 dialog;
    public View C;
    public CharSequence e_3;
    public TextView A;
    public Drawable y;
    public int x;
    public ImageView z;
    public CharSequence f;
    public TextView B;
    public final int G = androidx.appcompat.R.layout.abc_select_dialog_material;
    public final int H = androidx.appcompat.R.layout.select_dialog_singlechoice_material;
    public final int I = androidx.appcompat.R.layout.select_dialog_item_material;
    public ListAdapter D;
    public int E = -1;
    public ListView g;
    public View h;
    public int i;
    public boolean j;

    g_2(h_2 dialog) {
        this.dialog = dialog;
    }

    /** Sets a button's text and listener (which: DialogInterface.BUTTON_POSITIVE, NEGATIVE or NEUTRAL). */
    public void e(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        dialog.setButton(which, text, listener);
    }

    /** Shows each scroll indicator only while the view can still scroll that way. */
    public static void c(View v, View upIndicator, View downIndicator) {
        if (upIndicator != null) {
            upIndicator.setVisibility(v.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
        }
        if (downIndicator != null) {
            downIndicator.setVisibility(v.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
