/*
 * Supplies Room with an INSERT OR REPLACE statement and its parameter binding for one of two
 * tables, chosen once by the kind passed to the constructor. Room compiles the SQL from
 * createQuery and then calls bind for each object, so both switches must pick the same branch for
 * a given kind. Bind positions follow the column order in the SQL text, and a null string field is
 * bound as SQL NULL instead of failing.
 */
package app.consent;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.backgrounds.BackgroundGroup;
import app.backgrounds.BackgroundItem;

// kind 0 inserts Background rows, any other kind inserts BackgroundGroup rows.
public final class BackgroundInsertAdapter extends EntityInsertionAdapter<Object> {

    /**
     * Fixed at construction, it selects both the SQL text and the binding layout.
     */
    public final int kind;

    public BackgroundInsertAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        // Because of OR REPLACE, inserting an object whose _id already exists overwrites that row
        // instead of raising a constraint error.
        switch (this.kind) {
            case 0:
                return "INSERT OR REPLACE INTO `Background` (`_id`,`name`,`icon`,`highRes`,`groupName`,`type`,`localPath`) VALUES (?,?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `BackgroundGroup` (`_id`,`name`,`icon`) VALUES (?,?,?)";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        switch (this.kind) {
            case 0:
                // The cast is a precondition: a kind-0 adapter must receive only BackgroundItem
                // objects, or a ClassCastException is thrown before anything is bound.
                BackgroundItem backgroundItem = (BackgroundItem) obj;
                // Indexes are 1-based and match the column list: 1 _id, 2 name, 3 icon, 4 highRes,
                // 5 groupName, 6 type, 7 localPath.
                supportSQLiteStatement.bindLong(1, backgroundItem.id);
                String str = backgroundItem.name;
                if (str == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, str);
                }
                String str2 = backgroundItem.icon;
                if (str2 == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, str2);
                }
                String str3 = backgroundItem.highRes;
                if (str3 == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, str3);
                }
                String str4 = backgroundItem.groupName;
                if (str4 == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, str4);
                }
                String str5 = backgroundItem.type;
                if (str5 == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, str5);
                }
                // The item's extra field is what fills the localPath column at position 7.
                String str6 = backgroundItem.extra;
                if (str6 == null) {
                    supportSQLiteStatement.bindNull(7);
                    return;
                } else {
                    supportSQLiteStatement.bindString(7, str6);
                    return;
                }
            default:
                // The same cast precondition applies here, and only _id, name and icon are bound
                // at positions 1 to 3.
                BackgroundGroup backgroundGroup = (BackgroundGroup) obj;
                supportSQLiteStatement.bindLong(1, backgroundGroup.id);
                String str7 = backgroundGroup.name;
                if (str7 == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, str7);
                }
                String str8 = backgroundGroup.icon;
                if (str8 == null) {
                    supportSQLiteStatement.bindNull(3);
                    return;
                } else {
                    supportSQLiteStatement.bindString(3, str8);
                    return;
                }
        }
    }
}
