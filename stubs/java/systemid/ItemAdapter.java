// Stand-in for the insertion adapter of WorkManager's generated SystemIdInfoDao_Impl, as MultiRoleHolder's system-id
// DAO (kind 6) builds it.
package systemid;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ItemAdapter extends EntityInsertionAdapter<SystemIdInfo> {
    public final Object dao;
    public final int kind;

    public ItemAdapter(Object dao, RoomDatabase database, int kind) {
        super(database);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `SystemIdInfo` (`work_spec_id`,`system_id`) VALUES (?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, SystemIdInfo value) {
        if (value.workSpecId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.workSpecId);
        }
        statement.bindLong(2, value.systemId);
    }
}
