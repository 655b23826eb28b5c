/*
 * Works out a private folder and a recycle-bin folder, creates them if missing, and records in
 * StorageUtil the ones that exist. It also records the screenshots and camera folders when
 * present. The base path is taken as-is if the provider gives an absolute path. Otherwise a
 * dot-prefixed name goes under the pictures directory on Android 11 or later, or inside a .nomedia
 * folder under external storage on older versions. Finally it obtains the SimpleMediaRepository
 * and ThemeHelper instances.
 */
package com.fenvaro.photos.gallery.simple

import android.content.Context
import android.os.Environment
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import java.io.File
import provider.GalleryDirProvider
import app.theme.ThemeHelper
import app.util.StorageUtil

internal class CreatePrivateDirsAction(
    private val context: Context,
    private val galleryDirProvider: GalleryDirProvider?
) {

    suspend fun run() {
        val picturesPath = StorageUtil.picturesDir
        val workPath = Environment.getExternalStorageDirectory()
        // A null or empty provider path falls back to the package name.
        val dirStr: String = galleryDirProvider?.getPath()?.takeIf { it != "" } ?: context.packageName
        // For example, "gallery" becomes ".gallery", and a name that already starts with a dot is
        // kept.
        var dirName: String = if (dirStr.startsWith(".")) dirStr else {
            ".$dirStr"
        }

        val privatePath = buildString {
            // An absolute path from the provider (the app's external files dir) is the base itself.
            if (dirStr.startsWith("/")) {
                append(dirStr)
                append("/private")
            } else if (StorageUtil.isAndroid11OrLater()) {
                append(picturesPath)
                append("/")
                append(dirName)
                append("/private")
            } else {
                // On older versions the same name gives
                // <externalStorage>/.gallery/.nomedia/private.
                append(workPath)
                append("/")
                append(dirName)
                append("/.nomedia/private")
            }
        }

        // This uses the same three-way choice of base as the private path, ending in recycleBin.
        val lastPath = buildString {
            if (dirStr.startsWith("/")) {
                append(dirStr)
                append("/recycleBin")
            } else if (StorageUtil.isAndroid11OrLater()) {
                append(picturesPath)
                append("/")
                append(dirName)
                append("/recycleBin")
            } else {
                append(workPath)
                append("/")
                append(dirName)
                append("/.nomedia/recycleBin")
            }
        }

        val privateDirFile = File(privatePath)
        val lastFile = File(lastPath)
        if (!privateDirFile.exists()) {
            privateDirFile.mkdirs()
        }
        if (!lastFile.exists()) {
            lastFile.mkdirs()
        }
        // Checking again after mkdirs means StorageUtil only receives a path that really exists,
        // even if creation failed.
        if (privateDirFile.exists()) {
            StorageUtil.pendingPath = privateDirFile.absolutePath
        }
        if (lastFile.exists()) {
            StorageUtil.lastPath = lastFile.absolutePath
        }

        // The child path is resolved under the external storage root, and cachePath is left
        // unchanged when the folder is absent.
        val cacheFile = File(workPath, "/Pictures/Screenshots")
        if (cacheFile.exists()) {
            StorageUtil.cachePath = cacheFile.absolutePath
        }

        // cameraDirPath is likewise set only if DCIM/Camera already exists, and the folder is
        // never created here.
        val cameraDir = File(workPath, "/DCIM/Camera")
        if (cameraDir.exists()) {
            StorageUtil.cameraDirPath = cameraDir.absolutePath
        }

        // make sure the repository instance exists
        SimpleMediaRepository.getInstance(context)
        ThemeHelper.getInstance(context.applicationContext)
    }

}
