package app.consent;

import androidx.room.z_2;

import app.backgrounds.BackgroundGroup;
import app.backgrounds.BackgroundItem;

import p1.h_2;

// kind 0 inserts Background rows, any other kind inserts BackgroundGroup rows.
public final class BackgroundInsertAdapter extends androidx.room.d_2 {

    /**
     * 0 selects Background rows; any other value selects BackgroundGroup rows.
     */
    public final int kind;

    public BackgroundInsertAdapter(z_2 database, int kind) {
        super(database, 1);
        this.kind = kind;
    }

    @Override // androidx.room.d_2
    public final String b() {
        switch (this.kind) {
            case 0:
                return "INSERT OR REPLACE INTO `Background` (`_id`,`name`,`icon`,`highRes`,`groupName`,`type`,`localPath`) VALUES (?,?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `BackgroundGroup` (`_id`,`name`,`icon`) VALUES (?,?,?)";
        }
    }

    @Override // androidx.room.d_2
    public final void d(h_2 supportSQLiteStatement, Object obj) {
        switch (this.kind) {
            case 0:
                // The cast throws if the object does not match kind, so callers must pair each
                // adapter with the right row type.
                BackgroundItem backgroundItem = (BackgroundItem) obj;
                supportSQLiteStatement.G(backgroundItem.id, 1);
                String str = backgroundItem.name;
                // Null strings are bound as SQL NULL rather than passed to the string binder.
                if (str == null) {
                    supportSQLiteStatement.B(2);
                } else {
                    supportSQLiteStatement.m(2, str);
                }
                String str2 = backgroundItem.icon;
                if (str2 == null) {
                    supportSQLiteStatement.B(3);
                } else {
                    supportSQLiteStatement.m(3, str2);
                }
                String str3 = backgroundItem.highRes;
                if (str3 == null) {
                    supportSQLiteStatement.B(4);
                } else {
                    supportSQLiteStatement.m(4, str3);
                }
                String str4 = backgroundItem.groupName;
                if (str4 == null) {
                    supportSQLiteStatement.B(5);
                } else {
                    supportSQLiteStatement.m(5, str4);
                }
                String str5 = backgroundItem.type;
                if (str5 == null) {
                    supportSQLiteStatement.B(6);
                } else {
                    supportSQLiteStatement.m(6, str5);
                }
                String str6 = backgroundItem.localPath;
                // The last column ends the case, so each branch returns instead of falling into
                // the group case.
                if (str6 == null) {
                    supportSQLiteStatement.B(7);
                    return;
                } else {
                    supportSQLiteStatement.m(7, str6);
                    return;
                }
            default:
                // Group rows bind only id, name and icon, in slots 1 to 3.
                BackgroundGroup backgroundGroup = (BackgroundGroup) obj;
                supportSQLiteStatement.G(backgroundGroup.id, 1);
                String str7 = backgroundGroup.name;
                if (str7 == null) {
                    supportSQLiteStatement.B(2);
                } else {
                    supportSQLiteStatement.m(2, str7);
                }
                String str8 = backgroundGroup.icon;
                if (str8 == null) {
                    supportSQLiteStatement.B(3);
                    return;
                } else {
                    supportSQLiteStatement.m(3, str8);
                    return;
                }
        }
    }
}
