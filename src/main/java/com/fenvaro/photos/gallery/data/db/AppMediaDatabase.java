/*
 * Declares the Room database that hands out the media DAO.
 */
package com.fenvaro.photos.gallery.data.db;

import androidx.room.RoomDatabase;

import app.gallery.dao.AppMediaDao;

public abstract class AppMediaDatabase extends RoomDatabase {

    public abstract AppMediaDao mediaDao();
}
