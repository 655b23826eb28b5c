/*
 * Holds a long sort key plus an optional name and date taken, and orders keys by the sort key
 * alone.
 */
package app.data;

import checks.ParamChecks;

public final class DateSortKey implements java.lang.Comparable<DateSortKey> {
    public final long sortKey;
    public long dateTaken;
    public String name;

    public DateSortKey(long sortKey) {
        this.sortKey = sortKey;
    }

    public DateSortKey(long sortkey, String name, long dateTaken) {
        this.sortKey = sortkey;
        this.name = name;
        this.dateTaken = dateTaken;
    }

    @Override
    public final int compareTo(DateSortKey other) {
        ParamChecks.checkNotNullParameter("other", other);
        long sortKey = this.sortKey;
        long sortKey2 = other.sortKey;
        // Explicit comparison avoids the overflow that subtracting two longs and narrowing the
        // result to int could cause.
        return sortKey < sortKey2 ? -1 : sortKey == sortKey2 ? 0 : 1;
    }


}
