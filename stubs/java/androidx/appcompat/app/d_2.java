// Stand-in for AppCompat's AlertController.AlertParams (R8 named it d_2), as the dialog builder role of
// app/model/ObjectHelper fills it: the context, inflater and the parts of the dialog, under R8's field names.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

public class d_2 {
    public final Context a;
    public final LayoutInflater b;
    public Drawable c;
    public CharSequence d;
    public View e;
    public CharSequence f;
    public CharSequence g;
    public DialogInterface.OnClickListener h;
    public CharSequence i;
    public DialogInterface.OnClickListener j;
    public boolean k;
    public DialogInterface.OnKeyListener l;
    public CharSequence[] m;
    public ListAdapter n;
    public DialogInterface.OnClickListener o;
    public View p;
    public boolean q;
    public int r = -1;

    public d_2(Context context) {
        this.a = context;
        this.k = true;
        this.b = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
