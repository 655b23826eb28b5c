/*
 * Passes the given EGL10 context to proc's releaseCallback and then clears it, so a set callback
 * runs once per assignment; with no callback set, the !! throws NullPointerException.
 */
package com.fenvaro.media.matrix.proc

import javax.microedition.khronos.egl.EGLContext

fun releaseEglContext(
    proc: GpuImageProc,
    egl10Context: EGLContext
) {
    val callback = proc.releaseCallback
    callback!!.invoke(egl10Context)
    proc.releaseCallback = null
}
