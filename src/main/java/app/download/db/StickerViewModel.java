package app.download.db;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.room.d0_2;
import androidx.room.f0_2;

public final class StickerViewModel extends AndroidViewModel {

    public StickerViewModel(Application application) {
        super(application);
    }

    public final DownloadDao getDao() {
        return StickerDatabaseHolder.getInstance(getApplication()).getDao();
    }

    /**
     * Returns an observable query over FreeSticker ordered by position; it is re-run whenever that
     * table changes.
     */
    public final f0_2 getFreeStickers() {
        DownloadDao dao = getDao();
        d0_2 query = d0_2.c(0, "SELECT * FROM FreeSticker ORDER BY position");
        return dao.database.e.b(new String[]{"FreeSticker"}, false, new QueryCallable(dao, query, 5));
    }


    public final f0_2 getPosterStickers(String groupName) {
        DownloadDao dao = getDao();
        d0_2 query = d0_2.c(1, "SELECT * FROM PosterSticker WHERE groupName = ? ORDER BY position");
        // A null group name is bound as SQL NULL, and "= NULL" matches no row, so the result is
        // empty rather than an error.
        if (groupName == null) {
            query.B(1);
        } else {
            query.m(1, groupName);
        }
        return dao.database.e.b(new String[]{"PosterSticker"}, false, new QueryCallable(dao, query, 6));
    }

    public final f0_2 getSplicingStickers(String groupName) {
        DownloadDao dao = getDao();
        // Unlike the poster query this one has no ORDER BY, so row order is not guaranteed.
        d0_2 query = d0_2.c(1, "SELECT * FROM SplicingSticker WHERE groupName = ?");
        if (groupName == null) {
            query.B(1);
        } else {
            query.m(1, groupName);
        }
        return dao.database.e.b(new String[]{"SplicingSticker"}, false, new QueryCallable(dao, query, 9));
    }

}
