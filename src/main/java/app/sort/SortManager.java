/*
 * Value object holding the album sort mode and order, defaulting to mode 3 and order 1, with
 * equality, hashing and text form over both fields.
 */
package app.sort;

public final class SortManager {
    public int albumSortMode;
    public int albumSortOrder;

    public SortManager() {
        this.albumSortMode = 3;
        this.albumSortOrder = 1;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SortManager)) {
            return false;
        } else {
            SortManager that = (SortManager)other;
            if (this.albumSortMode != that.albumSortMode) {
                return false;
            } else {
                return this.albumSortOrder == that.albumSortOrder;
            }
        }
    }

    @Override
    public int hashCode() {
        // Mixes both fields; for example mode 3 and order 1 give 3 * 31 + 1 = 94. The fields are
        // mutable, so changing them after the object is put in a hash set or map breaks lookups.
        int res = this.albumSortMode;
        res = res * 31 + this.albumSortOrder;
        return res;
    }

    @Override
    public String toString() {
        return "SortManager(mAlbumSortMode=" + this.albumSortMode + ", mAlbumSortOrder=" + this.albumSortOrder + ")";
    }
}
