/*
 * Builds a per-channel color histogram of a bitmap and hands it to the curves view on the main
 * thread. The view's initialized flag is raised before counting and lowered by updateHistogram
 * after the result is applied. Counting runs on whatever dispatcher calls this function; only the
 * update switches to Dispatchers.Main.
 */
package com.fenvaro.lib.photos.editor.widget

import android.graphics.Bitmap
import android.graphics.Color
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun computeHistogram(
    view: EditorCurvesView,
    bitmap: Bitmap?
) {
    view.initialized = true
    val historyData = Ref.ObjectRef<Any?>()

    // red, green and blue counts, 256 entries each
    val histogram = IntArray(768) { 0 }
    if (bitmap != null) {
        try {
            if (!bitmap.isRecycled) {
                val width: Int = bitmap.width
                val height: Int = bitmap.height

                // Allocating width*height ints can throw OutOfMemoryError for large bitmaps; it is
                // caught below.
                val pixels = IntArray(height * width)
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
                var red = 0
                var green = 0
                var blue = 0
                for (i in 0 until width) {
                    for (j in 0 until height) {
                        // Alpha is ignored: a pixel 0xFF102030 adds one to histogram[16],
                        // histogram[288] and histogram[560].
                        red = Color.red(pixels[width * j + i])
                        green = Color.green(pixels[width * j + i])
                        blue = Color.blue(pixels[width * j + i])
                        ++histogram[red]
                        ++histogram[256 + green]
                        ++histogram[512 + blue]
                    }
                }
            }
        } catch (oom: OutOfMemoryError) {
            // the histogram stays empty when the pixels don't fit in memory
        }
    }
    // The array is always set, so a null, recycled or too-large bitmap yields an all-zero
    // histogram rather than no update.
    historyData.element = histogram
    withContext(Dispatchers.Main) {
        updateHistogram(view, historyData)
    }
}
