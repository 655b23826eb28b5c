package com.fenvaro.lib.photos.editor.view

import androidx.lifecycle.LiveData
import androidx.room.RoomSQLiteQuery
import app.download.db.DownloadDao
import java.util.concurrent.Callable
import media.model.VideoModel

/*
 * The stencil lists of CutoutBackgroundFragment: rows of the CutoutStencil table in shop order,
 * re-queried whenever the table changes. Each row is read by DownloadDao.getCutoutStencil.
 */

/** The stencils whose isHot column equals isHot (1 for the hot list). */
internal fun DownloadDao.getHotStencils(isHot: Int): LiveData<List<VideoModel>> =
    stencilList("SELECT id FROM CutoutStencil WHERE isHot = ? ORDER BY position") {
        it.bindLong(1, isHot.toLong())
    }

/** The stencils of one group (cutoutGroupName); a null name matches no row. */
internal fun DownloadDao.getStencilsByGroup(groupName: String?): LiveData<List<VideoModel>> =
    stencilList("SELECT id FROM CutoutStencil WHERE cutoutGroupName = ? ORDER BY position") {
        if (groupName == null) it.bindNull(1) else it.bindString(1, groupName)
    }

private fun DownloadDao.stencilList(sql: String, bind: (RoomSQLiteQuery) -> Unit): LiveData<List<VideoModel>> =
    database.invalidationTracker.createLiveData(arrayOf("CutoutStencil"), false, Callable {
        val query = RoomSQLiteQuery.acquire(sql, 1)
        bind(query)
        val ids = ArrayList<Long>()
        val cursor = database.query(query)
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0))
            }
        } finally {
            cursor.close()
            query.release()
        }
        ids.mapNotNull { getCutoutStencil(it) }
    })
