/*
 * Progress record for a job with a fixed total count, with started and completed flags and a
 * progress value that callers update.
 */
package media;

import layout.LayoutUtils;

public final class ProgressData {
    public boolean started;
    public boolean completed;
    public final int totalCount;
    public int progress;

    public ProgressData(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProgressData)) {
            return false;
        }
        // Only totalCount takes part in equality and hashing, so records that differ in progress
        // or flags compare equal.
        return this.totalCount == ((ProgressData) other).totalCount;
    }

    @Override
    public final int hashCode() {
        return this.totalCount;
    }

    @Override
    public final String toString() {
        return LayoutUtils.describeInt(new StringBuilder("ProgressData(totalCount="), this.totalCount, ")");
    }
}
