/*
 * Room database base type whose one abstract accessor returns the download DAO.
 */
package com.fenvaro.lib.photos.download.data;

import androidx.room.RoomDatabase;

import app.download.db.DownloadDao;

public abstract class DownLoadDatabase extends RoomDatabase {
    public abstract DownloadDao getDownLoadDao();
}
