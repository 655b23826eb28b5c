/*
 * Decodes a bitmap resource into a native image frame on the IO dispatcher. It then hands that
 * frame's id to the algorithm's native parameter set under the "lut_frame" key.
 */
package com.fenvaro.media.matrix.proc.algorithms

import android.content.res.Resources
import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge
import com.fenvaro.media.matrix.proc.base.BitmapFrameDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LutFrameLoader(
    private val resources: Resources,
    private val lutResId: Int,
    private val algorithm: LookupTableAlgorithm
) {
    /**
     * Suspends only while decoding; the parameter call runs back on the caller's dispatcher once
     * the frame exists.
     */
    suspend fun load() {
        // 在后台线程解码帧
        val frameWrapper = withContext(Dispatchers.IO) {
            BitmapFrameDecoder(resources, lutResId).decode()
        }

        // 设置参数到算法
        GpuImageProcNativeBridge.setParameterLong(algorithm.parameters.handle, "lut_frame", frameWrapper.value)
    }
}
