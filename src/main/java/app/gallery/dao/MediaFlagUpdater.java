/*
 * Supplies the SQL for a reusable Room update chosen by queryType. Types 0 and 1 zero clickTimes
 * on all image or video rows, 2 to 5 set or clear one row's favorite by _id, and any other value
 * clears a video's favorite.
 */
package app.gallery.dao;

import androidx.room.RoomDatabase;

public final class MediaFlagUpdater extends androidx.room.SharedSQLiteStatement {
    // Selects which update statement this instance runs.
    public final int queryType;

    public MediaFlagUpdater(RoomDatabase database, int type) {
        super(database);
        this.queryType = type;
    }

    @Override
    public final String createQuery() {
        switch (this.queryType) {
            case 0:
                return "UPDATE ImageItem SET clickTimes = 0";
            case 1:
                return "UPDATE VideoItem SET clickTimes = 0";
            case 2:
                // Cases 2 to 5 have one placeholder, so the caller binds the row _id at index 1
                // before executing.
                return "UPDATE ImageItem SET favorite = 1 WHERE _id =?";
            case 3:
                return "UPDATE ImageItem SET favorite = 0 WHERE _id=? ";
            case 4:
                return "UPDATE VideoItem SET favorite = 1 WHERE _id =?";
            default:
                return "UPDATE VideoItem SET favorite = 0 WHERE _id=?";
        }
    }
}
