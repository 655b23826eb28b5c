/*
 * Holds an album list plus two int counters, both starting at zero, as a value type. equals,
 * hashCode and toString all cover the same three fields, so two instances with equal lists and
 * equal counters compare equal and hash alike.
 */
package app.album;


import checks.ParamChecks;

import java.util.List;

public final class AlbumData {
    public final List albumList;
    public int canSelectSize;
    public int moreAlbumIndex;
    public AlbumData(List list) {
        ParamChecks.checkNotNullParam("albumList", list);
        this.canSelectSize = 0;
        this.albumList = list;
        this.moreAlbumIndex = 0;
    }
    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof AlbumData) {
            AlbumData albumData = (AlbumData) object;
            if (this.canSelectSize == albumData.canSelectSize && ParamChecks.areEqual(this.albumList, albumData.albumList)) {
                return this.moreAlbumIndex == albumData.moreAlbumIndex;
            }
            return false;
        }
        return false;
    }
    @Override
    public final int hashCode() {
        // The fields are combined as (listHash + canSelectSize*31)*31 + moreAlbumIndex. For
        // example, list hash 1, size 2 and index 3 give (1+62)*31+3 = 1956.
        return ((this.albumList.hashCode() + (this.canSelectSize * 31)) * 31) + this.moreAlbumIndex;
    }
    @Override
    public final String toString() {
        int selectSize = this.canSelectSize;
        List list = this.albumList;
        int moreIndex = this.moreAlbumIndex;
        StringBuilder builder = new StringBuilder("AlbumData(canSelectSize=").append(selectSize).append(", albumList=");
        builder.append(list);
        builder.append(", moreAlbumIndex=");
        builder.append(moreIndex);
        builder.append(")");
        return builder.toString();
    }
}
