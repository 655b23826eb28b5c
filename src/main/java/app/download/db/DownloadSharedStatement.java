/*
 * Shared Room delete statement for the Sticker table. Type 0 builds a delete by groupName and any
 * other type a delete by id; the caller binds the value to placeholder 1.
 */
package app.download.db;

import androidx.room.SharedSQLiteStatement;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

public final class DownloadSharedStatement extends SharedSQLiteStatement {

    public final int type;

    public DownloadSharedStatement(DownLoadDatabase database, int type) {
        super(database);
        this.type = type;
    }

    @Override
    public final String createQuery() {
        switch (type) {
            case 0:
                return "DELETE FROM Sticker WHERE groupName = ?";
                default:
                return "DELETE FROM Sticker WHERE id = ?";

        }
    }
}
