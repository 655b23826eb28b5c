/*
 * Value holder for a media listing: image and video counts plus two lists, compared and hashed by
 * all four fields. The constructor takes a bit mask that can swap either list argument for a fresh
 * empty list before the non-null checks run, and it always starts both counts at zero.
 */
package media;


import java.util.ArrayList;
import java.util.List;

import checks.ParamChecks;

public final class MediaData {
    public int imageCount;
    public int videoCount;
    public List result;
    public final List mediaList;

    public MediaData(List result, List mediaList, int mask) {
        // Bit 4 replaces result and bit 8 replaces mediaList, so a caller can pass null for either
        // list when its bit is set; mask 12 replaces both.
        if ((mask & 4) != 0) {
            result = new ArrayList();
        }
        if ((mask & 8) != 0) {
            mediaList = new ArrayList();
        }
        ParamChecks.checkNotNullParameter("result", result);
        ParamChecks.checkNotNullParameter("mediaList", mediaList);
        this.imageCount = 0;
        this.videoCount = 0;
        this.result = result;
        this.mediaList = mediaList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaData)) {
            return false;
        }
        MediaData mediaData = (MediaData) obj;
        if (this.imageCount != mediaData.imageCount) {
            return false;
        }
        if (this.videoCount != mediaData.videoCount) {
            return false;
        }
        if (!ParamChecks.areEqual(this.result, mediaData.result)) {
            return false;
        }
        return ParamChecks.areEqual(this.mediaList, mediaData.mediaList);
    }

    @Override
    public final int hashCode() {
        // Combines the fields with factor 31 in the order imageCount, videoCount, result,
        // mediaList, so counts 1 and 2 contribute 33 * 961 = 31713; changing a count or result
        // after the object is stored changes its hash.
        return this.mediaList.hashCode() + ((this.result.hashCode() + (((this.imageCount * 31) + this.videoCount) * 31)) * 31);
    }

    @Override
    public final String toString() {
        int i = this.imageCount;
        int i2 = this.videoCount;
        List list = this.result;
        return "MediaData(imageCount=" + i + ", videoCount=" + i2 + ", result=" + list + ", mediaList=" + this.mediaList + ")";
    }
}
