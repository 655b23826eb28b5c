/*
 * Writes a cached image item into the device gallery through MediaSaver, then reports the outcome
 * to a fragment. The target folder comes from savePath or a DCIM default. The image file is
 * decoded to a bitmap and then reopened so the saver also gets its bytes. The saver's pending flag
 * is set only after a save call returns normally, and that flag decides whether 1 or 0 is posted
 * to the holder's handler2.
 */
package com.fenvaro.photos.gallery.simple.data

import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.os.Environment
import com.fenvaro.photos.gallery.data.DataMarker
import com.fenvaro.photos.gallery.data.bean.CacheImageItem
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutCallbackHolder
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutPostRunnable
import app.util.StorageUtil
import media.saver.MediaSaver
import files.FileNames
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * 保存抠图结果到图库
 */
internal suspend fun SimpleMediaRepository.saveMediaItem(
    mediaItem: MediaItem, savePath: String?, callback: DataMarker
) {
    val mediaSaver = MediaSaver(
        context, mediaRepository.contentResolver, callback
    )
    // Used only when savePath is null: a Gallery folder inside the public DCIM directory.
    val savePathDefault: String =
        ("${
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM
            )
        }${File.separator}" + "Gallery")
    val path = savePath ?: savePathDefault
    // Other item types, a null filePath or a missing file skip straight to the reporting step.
    if (mediaItem is CacheImageItem) {
        val filePath = mediaItem.filePath
        if (filePath != null) {
            val imageFile = File(filePath)
            if (imageFile.exists()) {
                // Bitmap decoding consumes and then closes the first stream, so a second stream is
                // opened to give the saver the file bytes.
                val inputStream1 = FileInputStream(imageFile)
                val decodeStream = BitmapFactory.decodeStream(inputStream1)
                inputStream1.close()
                val inputStream2 = FileInputStream(imageFile)
                val fileName = FileNames.getFileName(filePath)
                // For path /x/Gallery and file name a.jpg, this gives /x/Gallery/a.jpg.
                val saveFilePath = "$path${File.separator}$fileName"
                try {
                    val saveUri =
                        if (StorageUtil.isAndroid11OrLater()) mediaSaver.saveImageToMediaStore(
                            saveFilePath, mediaItem.relativePath, decodeStream, inputStream2
                        )
                        else mediaSaver.saveImageToFile(
                            saveFilePath, mediaItem.relativePath, decodeStream, inputStream2
                        )
                    // When no uri comes back, the target path is scanned.
                    if (saveUri == null) {
                        MediaScannerConnection.scanFile(
                            mediaSaver.context,
                            arrayOf(saveFilePath),
                            null,
                            null
                        )
                    }
                    // Reached only when the save call returned without throwing; a caught
                    // exception leaves pending as it was.
                    mediaSaver.pending = true
                } catch (e: IOException) {
                } catch (e: IllegalArgumentException) {
                }
                inputStream2.close()
            }
        }
    } else if (mediaItem is CacheVideoItem) {
        // 视频暂不处理
    }
    val result = mediaSaver.pending
    // A non-null marker is cast to CutoutCallbackHolder; pending true posts CutoutPostRunnable
    // with 1, otherwise with 0, and a null marker posts nothing.
    val dataMarker = mediaSaver.repository
    if (result) {
        dataMarker?.let { it as CutoutCallbackHolder
            it.fragment.handler2.post(CutoutPostRunnable(it.fragment,1))
        }
    } else {
        dataMarker?.let { it as CutoutCallbackHolder
            it.fragment.handler2.post(CutoutPostRunnable(it.fragment,0))
        }
    }
}
