package layout;

import android.util.Log;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Small helpers shared by the data classes: running SQL batches, logging and toString endings.
 */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    /** Runs the statements in order on one database. */
    public static void executeAll(SupportSQLiteDatabase database, String... statements) {
        for (String statement : statements) {
            database.execSQL(statement);
        }
    }

    /** Logs prefix + value under tag. */
    public static void concatChecked(String prefix, String value, String tag) {
        Log.e(tag, prefix + value);
    }

    public static void logError(String prefix, String value, String tag) {
        Log.e(tag, prefix + value);
    }

    public static void log(String prefix, String value, String tag) {
        Log.e(tag, prefix + value);
    }

    /** Appends the last value and the closing text of a toString(). */
    public static String describe(StringBuilder builder, Object value, String end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    public static String describeInt(StringBuilder builder, int value, String end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
