/*
 * Wraps a native GPU image processor identified by nativeHandle. The constructor checks the output
 * type, creates the native object, and pushes the output, stream mode and, when output is enabled,
 * a GL context holder into it. Afterwards callers add enabled algorithms, submit bitmaps and
 * toggle output; each of these first refuses to run once released is true. acquireEglContext
 * returns the EGL10 form of an EGL14 context, and releaseEglContext later passes such a context to
 * releaseCallback.
 */
package com.fenvaro.media.matrix.proc

import android.graphics.Bitmap
import android.opengl.EGL14
import android.opengl.EGLConfig
import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.output.ImageDataOutput
import com.fenvaro.media.matrix.proc.output.TextureDataOutput
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLContext

class GpuImageProc(config: GpuImageProcConfig) {

    /**
     * Stays -1 until createGpuImageProc returns; every later bridge call passes it.
     */
    @JvmField
    var nativeHandle: Long = -1L
    // Taken when a GL context is first acquired, on the GL thread.
    val egl by lazy { EGLContext.getEGL() as EGL10 }
    /**
     * Out-parameter reused by each eglChooseConfig call in acquireEglContext.
     */
    val numConfigs = IntArray(1)

    /**
     * Consumed by releaseEglContext, which invokes it and then sets it back to null.
     */
    @JvmField
    var releaseCallback: ((EGLContext) -> Unit)? = null
    @JvmField
    var released = false

    var glContextHolder: GlContextHolder? = null

    init {
        val output = config.dataOutput
        // The check runs before any native object exists, so an unsupported output leaves nothing
        // native behind.
        if (output !is ImageDataOutput && output !is TextureDataOutput) {
            throw IllegalStateException("Output is not supported.")
        }
        nativeHandle = GpuImageProcNativeBridge.createGpuImageProc(config.nativeHandle, config.name, this)
        GpuImageProcNativeBridge.setGpuImageProcDataOutput(
            nativeHandle,
            output.nativeHandle
        )
        GpuImageProcNativeBridge.setGpuImageProcIsStreamMode(nativeHandle, config.mIsStreamMode)
        // Without mCanOutput, glContextHolder stays null.
        if (config.mCanOutput) {
            val glTextureOutput = GpuImageProcTextureOutput(this)
            glContextHolder = GlContextHolder(
                GpuImageProcNativeBridge.getGpuImageProcGlContext(nativeHandle),
                glTextureOutput
            )
        }
    }

    fun addAlgorithm(algorithm: Algorithm) {
        if (released) {
            throw IllegalStateException("GpuImageProc has released, not allow AddAlgorithm.")
        }
        // Only enabled algorithms reach the native side; a disabled one throws, and the message
        // asks for a newly created algorithm.
        if (algorithm.enabled) {
            GpuImageProcNativeBridge.addAlgorithm(nativeHandle, algorithm.nativeHandle)
            return
        }
        throw IllegalStateException("Algorithm is invalid, please create new algorithm before add to GpuImageProc.")
    }

    fun submitBitmap(bitmap: Bitmap) {
        if (released) {
            throw IllegalStateException("GpuImageProc has released, not allow submitImage.")
        }
        GpuImageProcNativeBridge.applyGpuImageProcBitmap(nativeHandle, bitmap)
    }

    // Makes the given context current on a 1x1 pbuffer to read it back through EGL10, then restores the previous state
    fun acquireEglContext(context: android.opengl.EGLContext?): EGLContext {

        // The current context, display and both surfaces are saved first so they can be restored
        // after the temporary switch.
        val eglContext = EGL14.eglGetCurrentContext()
        val eglCurrentDisplay = EGL14.eglGetCurrentDisplay()
        val eglDraw = EGL14.eglGetCurrentSurface(12377)
        val eglCurrentSurface = EGL14.eglGetCurrentSurface(12378)
        val eglDisplay = EGL14.eglGetDisplay(0)
        // When the requested context is already current, no pbuffer is needed and surface stays
        // null.
        val surface = if (eglContext != context) {
            val attribList = intArrayOf(
                EGL14.EGL_WIDTH, 1,
                EGL14.EGL_HEIGHT, 1,
                EGL14.EGL_NONE
            )
            val configAttribs = intArrayOf(12339, 5, 12344)
            val config = arrayOfNulls<EGLConfig>(1)
            require(
                EGL14.eglChooseConfig(
                    eglDisplay,
                    configAttribs,
                    0,
                    config,
                    0,
                    1,
                    numConfigs,
                    0
                )
            ) { "eglChooseConfig failed" }
            // require throws IllegalArgumentException, so a failed or empty config choice aborts
            // before any surface is made.
            require(numConfigs[0] > 0) { "No configs match requested attributes" }
            val surface = EGL14.eglCreatePbufferSurface(
                eglCurrentDisplay,
                config[0]!!,
                attribList,
                0
            )
            EGL14.eglMakeCurrent(eglDisplay, surface, surface, context)
            surface
        } else {
            null
        }
        // Read through EGL10 while the requested context is current, so the returned object stands
        // for that context.
        val currentContext = egl.eglGetCurrentContext()
        if (eglContext != context) {

            // The saved state is restored before the pbuffer is destroyed, so the surface is no
            // longer current when it is destroyed.
            EGL14.eglMakeCurrent(eglCurrentDisplay, eglDraw, eglCurrentSurface, eglContext)
            EGL14.eglDestroySurface(eglDisplay, surface)
        }
        return currentContext
    }



    fun setCanOutput(canOutput: Boolean) {
        if (released) {
            throw IllegalStateException("GpuImageProc has released, not allow submitImage.")
        }
        GpuImageProcNativeBridge.setGpuImageProcIsCanOutput(nativeHandle, canOutput)
    }
}
