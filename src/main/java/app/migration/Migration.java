package app.migration;

import androidx.sqlite.db.framework.c_2;

/**
 * A schema step from startVersion to endVersion; migrate applies it to the open database.
 */
public abstract class Migration {
    public final int startVersion;
    public final int endVersion;

    public Migration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    public abstract void migrate(c_2 db);
}
