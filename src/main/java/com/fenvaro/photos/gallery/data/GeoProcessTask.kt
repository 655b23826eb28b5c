/*
 * Fills in location data for gallery items, but only when the geo-processing success flag is unset
 * or the language changed. On Android Q and later it first reads GPS coordinates from each visible
 * image's EXIF and saves them in batches. It then reverse-geocodes images and videos through
 * getAddressFromLocation and writes the address parts back through mediaDatabase. Finally it sets
 * the success flag and passes every changed item to onMediaChanged.
 */
package com.fenvaro.photos.gallery.data

import android.os.Build
import android.provider.MediaStore
import android.util.Log
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import android.content.Context
import android.location.Address
import android.location.Geocoder
import androidx.exifinterface.media.ExifInterface
import settings.GallerySettings

internal suspend fun MediaRepositoryImpl.geoProcessTask(languageChange: Boolean) {
    // The flag is set at the end of a pass, so later calls do nothing until a language change
    // forces all addresses to be rebuilt.
    if (!GallerySettings.getInstance(mApplicationContext).getGeoProcessingSuccessSp() || languageChange) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                val imageList = mediaDatabase.getVisibleImages().filterIsInstance<ImageItem>()
                val locationList = arrayListOf<ImageItem>()
                var count = 0
                for (item in imageList) {
                    if (item.relativePath == null || !ExifInterface.isSupportedMimeType(item.relativePath!!)) {
                        continue
                    }
                    val uri = item.queryUri
                    if (uri != null) {
                        try {
                            // setRequireOriginal asks for the unredacted file so EXIF location
                            // survives; without the media-location permission the open throws
                            // UnsupportedOperationException.
                            contentResolver.openInputStream(MediaStore.setRequireOriginal(uri))?.use { stream ->
                                ExifInterface(stream).latLong?.let { latLong ->
                                    item.latitude = latLong[0]
                                    // latLong is null when the file has no usable GPS tags;
                                    // otherwise index 0 is latitude and index 1 longitude.
                                    item.longitude = latLong[1]
                                    locationList.add(item)
                                    count++
                                }
                            }
                        } catch (e: Exception) {
                            if (e is UnsupportedOperationException) {
                                Log.i("GeoProcessor", "\u6ca1\u6709\u540e\u53f0\u8bfb\u53d6\u4f4d\u7f6e\u7684\u6743\u9650")
                            }
                            // Any failure ends the whole task here, so the address pass and the
                            // success flag are skipped and the next call runs again.
                            return
                        }
                    }
                    // Locations read from EXIF are written in batches of 100
                    if (count == 100) {
                        mediaDatabase.updateImages(locationList)
                        locationList.clear()
                        count = 0
                    }
                }
                // Writes the last partial batch: 250 located images give two writes of 100 in the
                // loop and one of 50 here.
                if (count > 0) {
                    mediaDatabase.updateImages(locationList)
                    locationList.clear()
                }
            } catch (e: IllegalStateException) {
                // Reading the locations failed; the address lookup below still runs
            }
        }
        val changeList = arrayListOf<MediaItem>()
        // After a language change every located item is geocoded again; otherwise only items still
        // lacking an address are.
        val imageList = if (languageChange) {
            mediaDatabase.getImagesWithLocation()
        } else {
            mediaDatabase.getImagesWithoutAddress()
        }
        val imageAddressList = arrayListOf<ImageItem>()
        for (item in imageList.filterIsInstance<ImageItem>()) {
            val address = getAddressFromLocation(mApplicationContext, item.latitude, item.longitude)
            if (address != null) {
                item.tag = address.getAddressLine(0)
                item.description = address.adminArea
                // Images fall back to the admin area when there is no locality; videos below keep
                // a null album name.
                item.albumName = address.locality ?: item.description
                item.cameraModel = address.thoroughfare
                item.location = address.countryName
                imageAddressList.add(item)
            }
        }
        if (imageAddressList.isNotEmpty()) {
            mediaDatabase.updateImages(imageAddressList)
            changeList.addAll(imageAddressList)
        }
        val videoList = if (languageChange) {
            mediaDatabase.getVideosWithLocation()
        } else {
            mediaDatabase.getVideosWithoutAddress()
        }
        val videoAddressList = arrayListOf<VideoItem>()
        for (item in videoList.filterIsInstance<VideoItem>()) {
            val address = getAddressFromLocation(mApplicationContext, item.latitude, item.longitude)
            if (address != null) {
                item.tag = address.getAddressLine(0)
                item.description = address.adminArea
                item.albumName = address.locality
                item.cameraModel = address.thoroughfare
                item.location = address.countryName
                videoAddressList.add(item)
            }
        }
        if (videoAddressList.isNotEmpty()) {
            mediaDatabase.updateVideos(videoAddressList)
            changeList.addAll(videoAddressList)
        }
        // This is set even when some lookups found nothing, so those items are not retried until a
        // language change.
        GallerySettings.getInstance(mApplicationContext).setGeoProcessingSuccessSp(true)
        if (changeList.isNotEmpty()) {
            onMediaChanged(changeList)
        }
    }
}

/**
 * The first address the platform geocoder gives for the point, or null when there is no geocoder
 * or it finds nothing.
 */
@Suppress("DEPRECATION")
fun getAddressFromLocation(context: Context, latitude: Double, longitude: Double): Address? {
    if (!Geocoder.isPresent()) return null
    return try {
        // Asks for at most one result; the call blocks on the geocoder, and any exception is
        // logged and turned into null.
        Geocoder(context).getFromLocation(latitude, longitude, 1)?.firstOrNull()
    } catch (e: Exception) {
        Log.i("GeoProcessor", "Geocoder failed $latitude,$longitude")
        null
    }
}
