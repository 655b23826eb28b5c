// Stand-in for AppCompat's AlertDialog under R8's name h_2, as the dialog builder role of app/model/ObjectHelper
// creates it: the real AlertDialog, whose controller parts (g_2) are handed to it when it is created.
package androidx.appcompat.app;

import android.content.Context;
import android.os.Bundle;

public class h_2 extends AlertDialog {
    public final g_2 D;

    public h_2(Context context, int theme) {
        super(context, theme);
        this.D = new g_2(this);
    }

    /** The dialog theme for a theme id, 0 giving the context theme's alertDialogTheme. */
    public static int g(Context context, int theme) {
        return resolveDialogTheme(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (D.C != null) {
            setCustomTitle(D.C);
        } else {
            if (D.e_3 != null) {
                setTitle(D.e_3);
            }
            if (D.y != null) {
                setIcon(D.y);
            }
        }
        if (D.f != null) {
            setMessage(D.f);
        }
        if (D.h != null) {
            setView(D.h);
        }
        if (D.g != null) {
            mAlert.mListView = D.g;
            mAlert.mAdapter = D.D;
            mAlert.mCheckedItem = D.E;
        }
        super.onCreate(savedInstanceState);
    }
}
