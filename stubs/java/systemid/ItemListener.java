// Stand-in for the delete statement of WorkManager's generated SystemIdInfoDao_Impl, as MultiRoleHolder's system-id
// DAO (kind 6) builds it.
package systemid;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ItemListener extends SharedSQLiteStatement {
    public final Object dao;
    public final int kind;

    public ItemListener(Object dao, RoomDatabase database, int kind) {
        super(database);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM SystemIdInfo where work_spec_id=?";
    }
}
