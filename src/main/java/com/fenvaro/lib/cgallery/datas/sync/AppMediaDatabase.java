/*
 * Room database type whose single accessor returns a MediaDao.
 */
package com.fenvaro.lib.cgallery.datas.sync;

import androidx.room.RoomDatabase;

public abstract class AppMediaDatabase extends RoomDatabase {
    public abstract MediaDao mediaDao();
}
