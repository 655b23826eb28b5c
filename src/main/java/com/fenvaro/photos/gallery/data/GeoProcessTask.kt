package com.fenvaro.photos.gallery.data

import android.os.Build
import android.provider.MediaStore
import android.util.Log
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import exif.ExifReader
import filter.FilterConstants
import settings.GallerySettings

/**
 * Runs when geo processing has not yet been marked successful, or when the language changed so
 * stored addresses must be redone in the new language.
 */
private suspend fun MediaRepositoryImpl.geoProcessTask(languageChange: Boolean) {
    if (languageSettings?.getGeoProcessingSuccessSp() != true || languageChange) {
        // The EXIF pass uses MediaStore.setRequireOriginal, which exists only from Android Q;
        // older versions skip straight to the address lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                val imageList = mediaSearcher.mediaDao.getImageList()
                val locationList = arrayListOf<ImageItem>()
                var count = 0
                for (item in imageList) {
                    // Only MIME types that carry EXIF are opened; others cannot hold a location to
                    // read.
                    if (!FilterConstants.isExifMimeType(item.mimeType)) {
                        continue
                    }
                    val uri = item.getMediaUri()
                    if (uri != null) {
                        try {
                            // setRequireOriginal asks for the unredacted file, because the shared
                            // copy can have its location tags removed.
                            mediaSearcher.contentResolver.openInputStream(MediaStore.setRequireOriginal(uri))?.use { stream ->
                                ExifReader(stream, 1).getLatLong()?.let { latLong ->
                                    item.latitude = latLong[0]
                                    item.longitude = latLong[1]
                                    locationList.add(item)
                                    count++
                                }
                            }
                        } catch (e: Exception) {
                            // Any failure while reading ends the whole task early, so the success
                            // flag is not set and the task runs again next time; only
                            // UnsupportedOperationException is logged.
                            if (e is UnsupportedOperationException) {
                                Log.i("GeoProcessor", "\u6ca1\u6709\u540e\u53f0\u8bfb\u53d6\u4f4d\u7f6e\u7684\u6743\u9650")
                            }
                            return
                        }
                    }
                    // Locations read from EXIF are written in batches of 100
                    if (count == 100) {
                        mediaSearcher.mediaDao.updateImages(locationList)
                        locationList.clear()
                        count = 0
                    }
                }
                // Writes the leftover partial batch of fewer than 100 items.
                if (count > 0) {
                    mediaSearcher.mediaDao.updateImages(locationList)
                    locationList.clear()
                }
            } catch (e: IllegalStateException) {
                // Reading the locations failed; the address lookup below still runs
            }
        }
        val changeList = arrayListOf<MediaItem>()
        // After a language change every located image is re-geocoded; otherwise only images still
        // lacking an address are looked up.
        val imageList = if (languageChange) {
            mediaSearcher.mediaDao.getImagesWithLocation()
        } else {
            mediaSearcher.mediaDao.getImagesWithoutAddress()
        }
        val imageAddressList = arrayListOf<ImageItem>()
        for (item in imageList) {
            val address = getAddressFromLocation(mediaSearcher.context, item.latitude, item.longitude)
            if (address != null) {
                item.address = address.getAddressLine(0)
                item.admin = address.adminArea
                // For images a missing locality falls back to the admin area; videos keep a null
                // locality.
                item.locality = address.locality ?: item.admin
                item.thoroughfare = address.thoroughfare
                item.countryName = address.countryName
                imageAddressList.add(item)
            }
        }
        if (imageAddressList.isNotEmpty()) {
            mediaSearcher.mediaDao.updateImages(imageAddressList)
            changeList.addAll(imageAddressList)
        }
        val videoList = if (languageChange) {
            mediaSearcher.mediaDao.getVideosWithLocation()
        } else {
            mediaSearcher.mediaDao.getVideosWithoutAddress()
        }
        val videoAddressList = arrayListOf<VideoItem>()
        for (item in videoList) {
            val address = getAddressFromLocation(mediaSearcher.context, item.latitude, item.longitude)
            if (address != null) {
                item.address = address.getAddressLine(0)
                item.admin = address.adminArea
                item.locality = address.locality
                item.thoroughfare = address.thoroughfare
                item.countryName = address.countryName
                videoAddressList.add(item)
            }
        }
        if (videoAddressList.isNotEmpty()) {
            mediaSearcher.mediaDao.updateVideos(videoAddressList)
            changeList.addAll(videoAddressList)
        }
        // Set even when no address was found, so later runs skip this work until the language
        // changes.
        GallerySettings.getInstance(mediaSearcher.context).setGeoProcessingSuccessSp(true)
        if (changeList.isNotEmpty()) {
            mediaSearcher.callback.onMediaChanged(changeList)
        }
    }
}
