/*
 * Turns a drawable resource into a native image frame. BitmapFactory decodes it, the native bridge
 * creates a frame from the bitmap, and the frame id is wrapped in a KeyWrapper for callers such as
 * LutFrameLoader.
 */
package com.fenvaro.media.matrix.proc.base

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge

class BitmapFrameDecoder(
    private val resources: Resources,
    private val resId: Int
) {
    fun decode(): KeyWrapper {
        val options = BitmapFactory.Options().apply {
            // Turns off density scaling, so the bitmap keeps the resource's own pixel size instead
            // of being resized for the screen.
            inScaled = false
        }
        val bitmap: Bitmap = BitmapFactory.decodeResource(resources, resId, options)
        val frameId = GpuImageProcNativeBridge.createImageFrameFromBitmap(bitmap)
        val width = GpuImageProcNativeBridge.getImageFrameWidth(frameId)
        val height = GpuImageProcNativeBridge.getImageFrameHeight(frameId)
        return KeyWrapper(frameId)
    }
}
