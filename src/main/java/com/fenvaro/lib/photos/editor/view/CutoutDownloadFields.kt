package com.fenvaro.lib.photos.editor.view

import media.model.AudioModel
import media.model.VideoModel

/*
 * The download rows that CutoutBackgroundFragment lists, read under their table column names:
 * a VideoModel holds a row of the CutoutStencil table and an AudioModel a row of the
 * CutoutBackground table, column by column as DownloadInsertionAdapter binds them (cases 3 and 1).
 */

internal var VideoModel.fileName: String
    get() = title ?: ""
    set(value) { title = value }
internal var VideoModel.downloadState: Int
    get() = likeCount
    set(value) { likeCount = value }
internal var VideoModel.progress: Int
    get() = viewCount
    set(value) { viewCount = value }
internal var VideoModel.cutoutCoverLocalPath: String?
    get() = colorSpace
    set(value) { colorSpace = value }
internal var VideoModel.cutoutBackgroundLocalPath: String?
    get() = location
    set(value) { location = value }
internal var VideoModel.cutoutThumbLocalPath: String?
    get() = keywords
    set(value) { keywords = value }
internal val VideoModel.cutoutLeft: Int
    get() = rotation
internal val VideoModel.cutoutTop: Int
    get() = duration
internal val VideoModel.ratioWidth: Int
    get() = audioChannels
internal val VideoModel.ratioHeight: Int
    get() = audioBitrate
internal val VideoModel.strokeColor: String?
    get() = thumbnailPath
internal val VideoModel.strokeIndex: Int
    get() = level
/** isCutoutCenter: the cutout is centred and fills the background instead of its own rect. */
internal val VideoModel.fillBackground: Boolean
    get() = protectedContent

internal var AudioModel.fileName: String
    get() = title ?: ""
    set(value) { title = value }
internal var AudioModel.downloadState: Int
    get() = skipCount
    set(value) { skipCount = value }
internal var AudioModel.progress: Int
    get() = playCount
    set(value) { playCount = value }
internal val AudioModel.localPath: String?
    get() = mimeType
internal val AudioModel.width: Int
    get() = bitrate
internal val AudioModel.height: Int
    get() = sampleRate
