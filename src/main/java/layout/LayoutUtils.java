package layout;

import android.util.Log;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Small helpers shared by the data classes (SQL batches, logging, toString endings) and by the
 * editor layers and widgets (layout offsets).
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

    public static void logWithPrefix(String prefix, String value, String tag) {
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

    public static String concat(StringBuilder builder, String value, String end) {
        return describe(builder, value, end);
    }

    /** The text start + value + end, e.g. an asset name formed from an index. */
    public static String concat(String start, int value, String end) {
        return describeInt(new StringBuilder(start), value, end);
    }

    public static String describeInt(StringBuilder builder, int value, String end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    /**
     * The offset that places content of the given size, drawn at the given scale, inside the
     * available space at the given fraction (0.5 centres it): (available - size * scale) * fraction.
     */
    public static float centerOffset(float size, float scale, float available, float fraction) {
        return (available - size * scale) * fraction;
    }
}
