/*
 * Starts saving the final edited image once the editor view is laid out at the target PhotoSize.
 * The save runs only while the shared flag is set and the fragment holds a finalRequest. A
 * PhotoSaveController is built from that request and the host's bitmap, wired to finishCallback as
 * listener and lifecycle, and handed to handleResult.
 */
package com.fenvaro.lib.photos.editor.view

import android.graphics.Bitmap
import android.graphics.RectF
import android.view.View
import app.collage.PhotoSize
import app.editor.FinalBitmapHost
import editor.processing.FinalImageItem as PhotoSaveController

internal class FinalEditorLayoutListener(
    private val isSavingFlag: BooleanArray,
    private val owner: CutoutBackgroundFragment,
    private val sourceView: PhotoSize,
    private val finalEditorShowRef: FinalBitmapHost
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // isSavingFlag is a one-element array, so the creator and this listener share one mutable
        // flag.
        if (this.isSavingFlag[0] && this.owner.finalRequest != null) {
            val view2 = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
            // The sizes must be exactly equal: a 1080x1920 layout matches only a 1080x1920
            // PhotoSize, and any other pass is ignored.
            if (view2.width() == this.sourceView.width.toFloat() && view2.height() == this.sourceView.height.toFloat()) {
                // Cleared before saving so later layout passes cannot start a second save.
                this.isSavingFlag[0] = false
                val finalBitmap: Bitmap = this.finalEditorShowRef.finalBitmap
                val function = this.owner.finalRequest
                if (function != null) {
                    // fails early when the editor view has not been initialised yet
                    this.owner.editorView
                    val controller = PhotoSaveController(function, this.finalEditorShowRef.finalBitmap)
                    controller.setListener(this.owner.finishCallback)
                    controller.lifecycle = this.owner.finishCallback
                    owner.handleResult(controller)
                }
            }
        }
    }
}
