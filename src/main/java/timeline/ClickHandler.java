/*
 * Routes a click to one of two optional callbacks on a TimelineAdapter, chosen by the type fixed
 * at construction.
 */
package timeline;

import android.view.View;

import listeners.CropChangeListener;
import kotlin.jvm.functions.Function0;

public final class ClickHandler implements View.OnClickListener {
    public final int type;
    public final TimelineAdapter owner;

    public ClickHandler(TimelineAdapter timeLineAdapter, int i) {
        this.type = i;
        this.owner = timeLineAdapter;
    }

    @Override 
    public final void onClick(View view) {
        int i = this.type;
        TimelineAdapter timeLineAdapter = this.owner;
        switch (i) {
            // Type 0 invokes addListener, and every other type, such as the 1 that HeaderHolder
            // uses, calls addMoreListener; a null callback makes the click do nothing.
            case 0:
                Function0 listener = timeLineAdapter.addListener;
                if (listener != null) {
                    listener.invoke();
                    return;
                }
                return;
            default:
                CropChangeListener onCropChangeListener = timeLineAdapter.addMoreListener;
                if (onCropChangeListener != null) {
                    onCropChangeListener.onCropChanged();
                    return;
                }
        }
    }
}
