/*
 * Exposes sticker lists from the download database as LiveData tied to a screen's lifetime. Each
 * getter fetches the DAO through the shared holder and prepares a Room query. It then asks the
 * database's invalidation tracker for LiveData that reruns a MaterialQueryCallable whenever the
 * named table changes.
 */
package app.download.db;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.room.RoomSQLiteQuery;
import androidx.lifecycle.LiveData;

public final class StickerViewModel extends AndroidViewModel {

    public StickerViewModel(Application application) {
        super(application);
    }

    public final DownloadDao getDao() {
        return StickerDatabaseHolder.getInstance(getApplication()).getDao();
    }

    public final LiveData<Object> getFreeStickers() {
        DownloadDao dao = getDao();
        // Zero bind arguments: the free list takes no filter and comes back ordered by position.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM FreeSticker ORDER BY position", 0);
        return dao.database.getInvalidationTracker().createLiveData(new String[]{"FreeSticker"}, false, new MaterialQueryCallable(dao, query, 5));
    }


    public final LiveData<Object> getPosterStickers(String groupName) {
        DownloadDao dao = getDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PosterSticker WHERE groupName = ? ORDER BY position", 1);
        // A null name is bound as SQL NULL, and groupName = NULL is never true in SQLite, so the
        // query then matches no rows.
        if (groupName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, groupName);
        }
        // false means the query is not run inside a transaction; the table name array decides
        // which writes trigger a rerun.
        return dao.database.getInvalidationTracker().createLiveData(new String[]{"PosterSticker"}, false, new MaterialQueryCallable(dao, query, 6));
    }

    public final LiveData<Object> getSplicingStickers(String groupName) {
        DownloadDao dao = getDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM SplicingSticker WHERE groupName = ?", 1);
        if (groupName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, groupName);
        }
        return dao.database.getInvalidationTracker().createLiveData(new String[]{"SplicingSticker"}, false, new MaterialQueryCallable(dao, query, 9));
    }

}
