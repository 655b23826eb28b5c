package database;

import androidx.room.RoomDatabase;

import app.consent.BackgroundInsertAdapter;

/**
 * The editor database's Background DAO: the database that its queries (BackgroundQueryTask) run
 * on, and the insert adapters of Background rows and BackgroundGroup rows.
 */
public final class BackgroundDao {
    public final RoomDatabase database;
    public final BackgroundInsertAdapter backgroundInsert;
    public final BackgroundInsertAdapter groupInsert;

    public BackgroundDao(RoomDatabase database) {
        this.database = database;
        this.backgroundInsert = new BackgroundInsertAdapter(database, 0);
        this.groupInsert = new BackgroundInsertAdapter(database, 1);
    }
}
