package app.common;

import android.content.ContextWrapper;

import app.collage.PhotoSaver;

/** Storage directory lookup for the editor's working files. */
public final class DatabaseBuilderFactory {

    private DatabaseBuilderFactory() {
    }

    /** The app's external files dir of the given type, else the internal files dir. */
    public static String getDirectoryPath(ContextWrapper context, String type) {
        return PhotoSaver.getStorageDir(context, type);
    }
}
