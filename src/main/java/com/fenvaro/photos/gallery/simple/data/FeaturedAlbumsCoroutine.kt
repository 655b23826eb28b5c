/*
 * Builds the featured album list in a fixed order. First comes an album of items that
 * PastTodayProcessor drew from the sorted images and videos and that match today's date. Next
 * comes one album that holds a group of featured images and videos for each year or label. Search
 * sections from CacheHandler come last.
 */
package com.fenvaro.photos.gallery.simple.data

import app.util.DateFormatter
import app.ui.cache.CacheHandler
import app.data.TimeItem
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.util.LinkedHashMap

suspend fun SimpleMediaRepository.loadFeaturedAlbums(): ArrayList<TimeItem> {
    val featuredItems = ArrayList<TimeItem>()
    val sortedImages = mediaRepository.sortedImages
    val sortedVideos = mediaRepository.sortedVideos
    val curveControlPoints = PastTodayProcessor(sortedImages, sortedVideos)
    val todayItems = ArrayList<MediaItem>()
    for (mediaItem in curveControlPoints.mediaItems) {
        mediaItem?.apply {
            // Same month and day as today, but in an earlier year
            if (DateFormatter.isSameDay(dateAdded)) {
                todayItems.add(this)
            }
        }
    }
    // The today album appears only with at least ten matches, so nine matching items give no
    // album.
    if (todayItems.size >= 10) {
        val todayAlbum = TimeItem(0, todayItems, null, 0L, 24)
        featuredItems.add(todayAlbum)
    }

    // Featured images and videos that are neither private nor recycled
    val imagesList = mediaRepository.mAppMediaDao.queryImages()
    val videoList = mediaRepository.mAppMediaDao.queryVideos()

    // Insertion order keeps groups in first-seen order. Images are read first, so a year seen only
    // in videos comes after every image year.
    val yearToMediaItems = LinkedHashMap<String, ArrayList<MediaItem>>()
    for (item in imagesList) {
        // A non-null label replaces the formatted year as the group key, and each row must be a
        // FeaturedImageItem for this cast.
        val year = (item as FeaturedImageItem).label ?: DateFormatter.INSTANCE.formatYear(item.dateAdded)
        var items: ArrayList<MediaItem>? = yearToMediaItems[year]
        if (items == null) {
            items = ArrayList<MediaItem>()
            items.add(item)
            yearToMediaItems[year] = items
        } else {
            items.add(item)
        }
    }
    for (item in videoList) {
        val year = (item as FeaturedVideoItem).label ?: DateFormatter.INSTANCE.formatYear(item.dateAdded)
        var items: ArrayList<MediaItem>? = yearToMediaItems[year]
        if (items == null) {
            items = ArrayList<MediaItem>()
            items.add(item)
            yearToMediaItems[year] = items
        } else {
            items.add(item)
        }
    }
    val childAlbums = ArrayList<List<MediaItem>>()
    for (year in yearToMediaItems.keys) {
        val items = yearToMediaItems[year] ?: continue
        // The list is sorted in place, which merges one year's images and videos into a single
        // DATE_ORDER sequence.
        items.sortWith(MediaItem.DATE_ORDER)
        childAlbums.add(items)
    }
    // With no featured rows there are no groups, and the year album is left out.
    if (childAlbums.isNotEmpty()) {
        val yearAlbum = TimeItem(2, null, childAlbums, 0L, 18)
        featuredItems.add(yearAlbum)
    }
    featuredItems.addAll(CacheHandler(mediaRepository.mAppMediaDao).buildSearchSections(0))
    return featuredItems
}
