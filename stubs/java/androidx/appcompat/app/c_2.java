// Stand-in for AppCompat's AlertParams item click listener (R8 named it c_2), as app/model/ObjectHelper sets it on a
// dialog's list: it hands the click to the params' listener and closes a plain list dialog.
package androidx.appcompat.app;

import android.view.View;
import android.widget.AdapterView;

public class c_2 implements AdapterView.OnItemClickListener {
    private final d_2 params;
    private final g_2 controller;

    public c_2(d_2 params, int kind, g_2 controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        params.o.onClick(controller.dialog, position);
        if (!params.q) {
            controller.dialog.dismiss();
        }
    }
}
