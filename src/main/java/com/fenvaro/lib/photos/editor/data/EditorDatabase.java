package com.fenvaro.lib.photos.editor.data;

import androidx.room.RoomDatabase;

import database.BackgroundDao;

/**
 * The photo editor's Room database ("photo-editor-db", schema 3): the Background and
 * BackgroundGroup tables.
 */
public abstract class EditorDatabase extends RoomDatabase {
    public abstract BackgroundDao backgroundDao();
}
