package com.fenvaro.photos.gallery.simple.data

import app.data.SearchResultItem
import app.gallery.dao.AppMediaDao
import app.util.DateFormatter
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.util.LinkedHashMap

/**
 * The search over the library: the sorted images and videos, and the media with an address from
 * the database. Text is matched ignoring case.
 */
class MediaSearcher(
    private val sortedImages: List<MediaItem>,
    private val sortedVideos: List<MediaItem>,
    private val appMediaDao: AppMediaDao
) {

    private fun sortedMedia(): ArrayList<MediaItem> = ArrayList<MediaItem>().apply {
        addAll(sortedImages)
        addAll(sortedVideos)
        sortWith(MediaItem.DEFAULT_ORDER.comparator())
    }

    private fun String?.holds(text: String) = this != null && contains(text, true)

    /** The place names of an item: locality, admin area, country, street and address. */
    private fun MediaItem.places() = listOf(albumName, description, location, cameraModel, tag)

    /** The date titles of an item: year, year and month, month and day. */
    private fun MediaItem.dates(): List<String> {
        val formatter = DateFormatter.INSTANCE
        return listOf(
            path ?: formatter.formatYear(dateAdded),
            displayName ?: formatter.formatYearMonth(dateAdded),
            bucketName ?: formatter.formatMonthDay(dateAdded)
        )
    }

    /** The texts of an item: its folder, label and file name. */
    private fun MediaItem.texts() = listOf(mimeType2, md5, displayName3)

    private fun LinkedHashMap<String, SearchResultItem>.put(title: String, text: String, type: Int, item: MediaItem) {
        // 32 makes the media list; the counts start at zero
        getOrPut(title) { SearchResultItem(text, title, type, 32) }.add(item)
    }

    /**
     * All media matching the text by date, place or text, as one result (type -1) titled with
     * the text; its list is empty when nothing matches.
     */
    fun k(text: String): SearchResultItem {
        val result = SearchResultItem(text, text, -1, 32)
        val places = placedMedia()
        for (item in sortedMedia()) {
            if (item.dates().any { it.holds(text) } || item.texts().any { it.holds(text) } ||
                places[item.key()]?.places()?.any { it.holds(text) } == true
            ) {
                result.add(item)
            }
        }
        return result
    }

    /**
     * The groups whose title holds the text: dates (type 0), places (type 1) and folders, labels
     * or names (type 2), each with its media, in that order and newest first within a kind.
     */
    fun a(text: String): ArrayList<SearchResultItem> {
        val dates = LinkedHashMap<String, SearchResultItem>()
        val places = LinkedHashMap<String, SearchResultItem>()
        val texts = LinkedHashMap<String, SearchResultItem>()
        val media = sortedMedia()
        for (item in media) {
            item.dates().filter { it.holds(text) }.forEach { dates.put(it, text, 0, item) }
            item.texts().filter { it.holds(text) }.forEach { texts.put(it!!, text, 2, item) }
        }
        val placed = placedMedia()
        for (item in media) {
            placed[item.key()]?.places()?.filter { it.holds(text) }?.forEach { places.put(it!!, text, 1, item) }
        }
        return ArrayList<SearchResultItem>().apply {
            addAll(dates.values)
            addAll(places.values)
            addAll(texts.values)
        }
    }

    /** Images and videos are numbered apart, so the kind is part of the key. */
    private fun MediaItem.key() = (if (this is VideoItem) "v" else "i") + mediaId

    /** The database rows that carry an address, by key. */
    private fun placedMedia(): HashMap<String, MediaItem> {
        val map = HashMap<String, MediaItem>()
        for (item in appMediaDao.getImagesWithAddress()) map[item.key()] = item
        for (item in appMediaDao.getVideosWithAddress()) map[item.key()] = item
        return map
    }
}

/** Counts one item into a search result. */
@Suppress("UNCHECKED_CAST")
private fun SearchResultItem.add(item: MediaItem) {
    (mediaList as MutableList<MediaItem>).add(item)
    count++
    if (item is ImageItem) {
        imageCount++
    } else if (item is VideoItem) {
        videoCount++
    }
}
