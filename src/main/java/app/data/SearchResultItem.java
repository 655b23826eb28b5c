/*
 * Groups media under one search query, with an optional title, total, image and video counts, the
 * media list and an int type. The constructor resolves defaults from a mask and always starts all
 * three counts at 0; callers update the counts and list afterwards. equals and hashCode use every
 * field, with a null title hashing as 0, so changing the counts or the list alters the hash.
 */
package app.data;

import java.util.ArrayList;
import java.util.List;

import checks.ParamChecks;
import layout.LayoutUtils;

public final class SearchResultItem {

    public int count;
    public int imageCount;
    public int videoCount;

    public final String searchText;
    public final String title;
    public final List mediaList;
    public final int type;

    /**
     * Mask bits: 1 gives an empty searchText, 2 a null title, 0x20 a new empty list, and 64 a type
     * of 0 instead of typeValue. Without 0x20 the list is null when checked, so callers must set
     * that bit.
     */
    public SearchResultItem(
        String searchText,
        String title,
        int typeValue,
        int mask
    ) {
        if ((mask & 0x00000001) != 0) {
            searchText = "";
        }
        if ((mask & 0x00000002) != 0) {
            title = null;
        }

        ArrayList arrayList;
        if ((mask & 0x00000020) != 0) {
            arrayList = new ArrayList();
        } else {
            arrayList = null;
        }

        int type;
        if ((mask & 64) != 0) {
            type = 0;
        } else {
            type = typeValue;
        }
        ParamChecks.checkNotNullParameter("mSearchText", searchText);
        ParamChecks.checkNotNullParameter("mMediaList", arrayList);
        this.searchText = searchText;
        this.title = title;
        this.count = 0;
        this.imageCount = 0;
        this.videoCount = 0;
        this.mediaList = arrayList;
        this.type = type;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SearchResultItem)) {
            return false;
        }
        SearchResultItem searchResultItem = (SearchResultItem) object;
        if (!ParamChecks.areEqual(this.searchText, searchResultItem.searchText)) {
            return false;
        }
        if (!ParamChecks.areEqual(this.title, searchResultItem.title)) {
            return false;
        }
        if (this.count != searchResultItem.count) {
            return false;
        }
        if (this.imageCount != searchResultItem.imageCount) {
            return false;
        }
        if (this.videoCount != searchResultItem.videoCount) {
            return false;
        }
        if (!ParamChecks.areEqual(this.mediaList, searchResultItem.mediaList)) {
            return false;
        }
        return this.type == searchResultItem.type;
    }

    @Override
    public int hashCode() {
        int searchHash = this.searchText.hashCode() * 31;
        String title = this.title;
        int titleHash = title == null ? 0 : title.hashCode();
        int withTitle = (searchHash + titleHash) * 31;
        int withCount = (withTitle + this.count) * 31;
        int withImages = (withCount + this.imageCount) * 31;
        int withVideos = (withImages + this.videoCount) * 31;
        int withList = (withVideos + this.mediaList.hashCode()) * 31;
        return withList + type;
    }

    @Override
    public String toString() {
        final String searchText = this.searchText;
        final String title = this.title;
        final int count = this.count;
        int imageCount = this.imageCount;
        int videoCount = this.videoCount;
        return LayoutUtils.describeInt(new StringBuilder(
            "SearchResultItem(mSearchText=").append(searchText).append(", mTitle=").append(title).append(", mCount=").append(count).append(", mImageCount=").append(imageCount).append(", mVideoCount=").append(videoCount).append(", mMediaList=").append(this.mediaList).append(", mType="), this.type, ")");
    }
}
