/*
 * Touch listener for a BrushFragment. For any kind other than 0, it marks all editor layers
 * selected while a finger is down and unselects them on release. It always returns false, so the
 * event is not consumed and the touched view still handles it.
 */
package com.fenvaro.lib.photos.editor.view;

import android.view.MotionEvent;
import android.view.View;

import app.editor.PhotoEditorListener;

public final class TouchModeListener implements View.OnTouchListener {

    public final int kind;

    public final BrushFragment host;

    public TouchModeListener(BrushFragment brushFragment, int i) {
        this.kind = i;
        this.host = brushFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        PhotoEditorListener photoEditorListener;
        switch (this.kind) {
            case 0:
                // Kind 0 reads the action but does nothing with it.
                motionEvent.getAction();
                return false;
            default:
                int action = motionEvent.getAction();
                BrushFragment brushFragment = this.host;
                // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Other actions change nothing, and a
                // null editorListener skips the call.
                if (action != 0) {
                    if (action == 1 && (photoEditorListener = brushFragment.editorListener) != null) {
                        photoEditorListener.setAllLayersSelected(false);
                    }
                    return false;
                }
                PhotoEditorListener photoEditorListener2 = brushFragment.editorListener;
                if (photoEditorListener2 == null) {
                    return false;
                }
                photoEditorListener2.setAllLayersSelected(true);
                return false;
        }
    }
}
