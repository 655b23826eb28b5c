/*
 * Runs a prepared Room query and turns its rows into a list of background items or background
 * groups, depending on the kind given at construction. call delegates to loadRows, which queries
 * the DAO's database, looks up the column indexes by name, maps each row, and closes the cursor in
 * a finally block. The RoomSQLiteQuery belongs to the task: it is run again on every call and
 * released only in finalize, once the task is garbage collected.
 */
package app.consent;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import database.BackgroundDao;

import app.backgrounds.BackgroundGroup;
import app.backgrounds.BackgroundItem;

// kind 0 loads Background rows, any other kind loads BackgroundGroup rows.
public final class BackgroundQueryTask implements Callable {

    /**
     * Selects which row type loadRows builds, while call and finalize behave the same for every
     * kind.
     */
    public final int kind;
    /**
     * Only its database field is used here, as the database the statement runs against.
     */
    public final BackgroundDao dao;

    public final RoomSQLiteQuery statement;

    public BackgroundQueryTask(BackgroundDao multiRoleHolder, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.dao = multiRoleHolder;
        this.statement = query;
    }

    public final ArrayList loadRows() {
        int kind = this.kind;
        RoomSQLiteQuery statement = this.statement;
        BackgroundDao dao = this.dao;
        switch (kind) {
            case 0:
                // The false flag tells Room not to copy the cursor into memory, and null supplies
                // no cancellation signal.
                Cursor cursorA = DBUtil.query(dao.database, statement, false, null);
                try {
                    // Indexes are resolved once before the loop; if a column is missing an
                    // IllegalArgumentException is thrown, so the statement must select all seven
                    // names.
                    int iL = CursorUtil.getColumnIndexOrThrow(cursorA, "_id");
                    int iL2 = CursorUtil.getColumnIndexOrThrow(cursorA, "name");
                    int iL3 = CursorUtil.getColumnIndexOrThrow(cursorA, "icon");
                    int iL4 = CursorUtil.getColumnIndexOrThrow(cursorA, "highRes");
                    int iL5 = CursorUtil.getColumnIndexOrThrow(cursorA, "groupName");
                    int iL6 = CursorUtil.getColumnIndexOrThrow(cursorA, "type");
                    int iL7 = CursorUtil.getColumnIndexOrThrow(cursorA, "localPath");
                    // The row count presizes the list, and an empty result returns an empty list
                    // rather than null.
                    ArrayList arrayList = new ArrayList(cursorA.getCount());
                    while (cursorA.moveToNext()) {
                        int i = cursorA.getInt(iL);
                        String str = null;
                        // Each nullable text column is checked with isNull, so SQL NULL becomes a
                        // Java null instead of calling getString on it.
                        String string = cursorA.isNull(iL2) ? null : cursorA.getString(iL2);
                        String string2 = cursorA.isNull(iL3) ? null : cursorA.getString(iL3);
                        String string3 = cursorA.isNull(iL4) ? null : cursorA.getString(iL4);
                        String string4 = cursorA.isNull(iL5) ? null : cursorA.getString(iL5);
                        String string5 = cursorA.isNull(iL6) ? null : cursorA.getString(iL6);
                        if (!cursorA.isNull(iL7)) {
                            str = cursorA.getString(iL7);
                        }
                        arrayList.add(new BackgroundItem(i, string, string2, string3, string4, string5, str));
                    }
                    return arrayList;
                } finally {
                    // Closing in finally releases the cursor even when a column lookup or a row
                    // read throws.
                    cursorA.close();
                }
            default:
                Cursor cursorA2 = DBUtil.query(dao.database, statement, false, null);
                try {
                    int iL8 = CursorUtil.getColumnIndexOrThrow(cursorA2, "_id");
                    int iL9 = CursorUtil.getColumnIndexOrThrow(cursorA2, "name");
                    int iL10 = CursorUtil.getColumnIndexOrThrow(cursorA2, "icon");
                    ArrayList arrayList2 = new ArrayList(cursorA2.getCount());
                    while (cursorA2.moveToNext()) {
                        int i2 = cursorA2.getInt(iL8);
                        String string6 = cursorA2.isNull(iL9) ? null : cursorA2.getString(iL9);
                        String string7 = cursorA2.isNull(iL10) ? null : cursorA2.getString(iL10);
                        // Group rows carry only id, name and icon, passed in that constructor
                        // order.
                        arrayList2.add(new BackgroundGroup(i2, string6, string7));
                    }
                    return arrayList2;
                } finally {
                    cursorA2.close();
                }
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Both labels share one path and return the raw ArrayList that loadRows builds.
        switch (this.kind) {
            case 0:
            default:
                return loadRows();
        }
    }

    @Override
    public final void finalize() {
        // Releasing here returns the statement to Room only after the task is unreachable, so the
        // task can be called any number of times before then.
        int i = this.kind;
        RoomSQLiteQuery query = this.statement;
        switch (i) {
            case 0:
                query.release();
                break;
            default:
                query.release();
                break;
        }
    }
}
