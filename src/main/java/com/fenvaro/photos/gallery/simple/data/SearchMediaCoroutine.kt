package com.fenvaro.photos.gallery.simple.data

import com.google.android.gms.internal.measurement.k3_2

/**
 * Each call builds a new searcher from the current sorted lists.
 */
suspend fun SimpleMediaRepository.searchMedia(searchText: String) =
    k3_2(
        mediaRepository.sortedImages,
        mediaRepository.sortedVideos,
        mediaRepository.mAppMediaDao
    ).k(searchText)
