// Stand-in for AppCompat's AlertController.CheckedItemAdapter (R8 named it f_2), as app/model/ObjectHelper lists a
// dialog's items with it.
package androidx.appcompat.app;

import android.content.Context;
import android.widget.ArrayAdapter;

public class f_2 extends ArrayAdapter<CharSequence> {
    public f_2(Context context, int layout, CharSequence[] items) {
        super(context, layout, android.R.id.text1, items);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
