package com.fenvaro.photos.gallery.simple.data

/**
 * Each call builds a new searcher from the current sorted lists: all media matching the text.
 */
suspend fun SimpleMediaRepository.searchMedia(searchText: String) =
    MediaSearcher(
        mediaRepository.sortedImages,
        mediaRepository.sortedVideos,
        mediaRepository.mAppMediaDao
    ).k(searchText)

/**
 * As searchMedia, but the date, place and folder groups whose title holds the text.
 */
suspend fun SimpleMediaRepository.searchResults(searchText: String) =
    MediaSearcher(
        mediaRepository.sortedImages,
        mediaRepository.sortedVideos,
        mediaRepository.mediaDatabase
    ).a(searchText)
