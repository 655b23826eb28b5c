/*
 * Tallies one cleanup category: image and video counts, total bytes, the matching media list, and
 * a display size string with its unit. The constructor fills defaults from a bit mask, formatSize
 * turns totalFileSize into fileSizeStr and unit, reset zeroes the counts and empties the list, and
 * copy makes an item with its own list. equals and hashCode cover all seven fields, so an item
 * changed while held in a hash-based collection can no longer be found there.
 */
package app.data;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;

import checks.ParamChecks;
import layout.LayoutUtils;

public final class CleanItem {

    public int imageSize;
    public int videoSize;
    public long totalFileSize;
    public final int itemId;

    public final ArrayList mediaList;

    public String fileSizeStr;

    public String unit;

    /**
     * Each mask bit replaces its argument with a default: 2 zeroes imageSize, 4 zeroes videoSize,
     * 8 zeroes totalFileSize, 0x10 supplies a new empty list, 0x20 an empty fileSizeStr and 0x40
     * the unit "MB". Without 0x10 the list is null when checked, so callers set that bit, as copy
     * does with 16.
     */
    public CleanItem(
        int itemId,
        int imageSize,
        int videoSize,
        long totalFileSize,
        String fileSizeStr,
        String unit,
        int mask
    ) {
        if ((mask & 2) != 0) {
            imageSize = 0;
        }
        if ((mask & 4) != 0) {
            videoSize = 0;
        }
        if ((mask & 8) != 0) {
            totalFileSize = 0L;
        }
        ArrayList mediaList;
        if ((mask & 0x10) != 0) {
            mediaList = new ArrayList();
        } else {
            mediaList = null;
        }
        if ((mask & 0x20) != 0) {
            fileSizeStr = "";
        }
        if ((mask & 0x40) != 0) {
            unit = "MB";
        }
        ParamChecks.checkNotNullParameter("mediaList", mediaList);
        ParamChecks.checkNotNullParameter("fileSizeStr", fileSizeStr);
        ParamChecks.checkNotNullParameter("unit", unit);
        this.itemId = itemId;
        this.imageSize = imageSize;
        this.videoSize = videoSize;
        this.totalFileSize = totalFileSize;
        this.mediaList = mediaList;
        this.fileSizeStr = fileSizeStr;
        this.unit = unit;
    }

    public final void formatSize() {
        final long divisor = 1024;
        // Integer division drops partial kilobytes, and the MB figure below is again integer
        // division, with the remainder added back as a two-decimal fraction. Example: 5,767,168
        // bytes give 5632 KB, then 5 MB plus 512/1024 = 0.50, shown as "5.50" MB.
        final long sizeKb = this.totalFileSize / divisor;
        final StringBuilder summery = new StringBuilder();
        String mb;
        if (sizeKb < 1024L) {
            summery.append(sizeKb);
            mb = "KB";
        } else {
            float sizeMb = sizeKb / divisor;
            final Format decimalFormat = new DecimalFormat("0.00");
            // Only values above 1024 MB switch to GB, so exactly 1024 MB prints "1024.00" MB.
            // Example: 1536 MB gives 1 GB plus round(512/1024 × 100)/100 = 0.5, shown as "1.50"
            // GB; any sub-megabyte remainder is ignored in this branch.
            if (sizeMb > 1024.0F) {
                int sizeGb = (int) sizeMb / 1024;
                float scale = 100;
                summery.append(decimalFormat.format(Float.valueOf(sizeGb
                        + Math.round(sizeMb % 1024 / 1024.0F * scale) * 1.0F / scale)));
                mb = "GB";
            } else {
                float fraction = sizeKb % divisor / 1024.0F;
                float scale = 100;
                summery.append(decimalFormat.format(Float.valueOf(Math.round(fraction * scale) * 1.0F / scale + sizeMb)));
                mb = "MB";
            }
        }
        unit = mb;
        String summery2 = summery.toString();
        ParamChecks.checkNotNullExpressionValue("summery.toString()", summery2);
        fileSizeStr = summery2;
    }

    /**
     * fileSizeStr and unit keep their old values, so formatSize must run again for the text to
     * match the zeroed size.
     */
    public final void reset() {
        int zero = 0;
        this.imageSize = zero;
        this.videoSize = zero;
        this.totalFileSize = 0;
        this.mediaList.clear();
    }

    /**
     * Mask 16 keeps every passed value and only creates a fresh list, which is then filled with
     * the same element references.
     */
    public final CleanItem copy() {
        CleanItem cleanItem = new CleanItem(
            this.itemId,
            this.imageSize,
            this.videoSize,
            this.totalFileSize,
            this.fileSizeStr,
            this.unit,
            16
        );
        cleanItem.mediaList.addAll(this.mediaList);
        return cleanItem;
    }

    @Override
    public boolean equals(
        Object object
    ) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof CleanItem)) {
            return false;
        }
        int i = itemId;
        CleanItem cleanItem = (CleanItem) object;
        if (i != cleanItem.itemId) {
            return false;
        }
        if (imageSize != cleanItem.imageSize) {
            return false;
        }
        if (videoSize != cleanItem.videoSize) {
            return false;
        }
        if (totalFileSize != cleanItem.totalFileSize) {
            return false;
        }
        if (!ParamChecks.areEqual(mediaList, cleanItem.mediaList)) {
            return false;
        }
        if (ParamChecks.areEqual(fileSizeStr, cleanItem.fileSizeStr)) {
            if (ParamChecks.areEqual(unit, cleanItem.unit)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int base = ((itemId * 31 + imageSize) * 31 + videoSize) * 31;
        int shift = 32;
        final long totalFileSize = this.totalFileSize;
        // The long is folded into an int by XORing its high and low 32-bit halves before joining
        // the 31-multiplier chain.
        int withList = (mediaList.hashCode() + (base + ((int) (totalFileSize ^ (totalFileSize >>> shift)))) * 31) * 31;
        int withSizeStr = (withList + fileSizeStr.hashCode()) * 31;
        return unit.hashCode() + withSizeStr;
    }

    @Override
    public String toString() {
        int imageSize = this.imageSize;
        int videoSize = this.videoSize;
        long totalFileSize = this.totalFileSize;
        final String fileSizeStr = this.fileSizeStr;
        return LayoutUtils.describe(new StringBuilder(
            "CleanItem(mId=").append(this.itemId).append(", imageSize=").append(imageSize).append(", videoSize=").append(videoSize).append(", totalFileSize=").append(totalFileSize).append(", mediaList=").append(this.mediaList).append(", fileSizeStr=").append(fileSizeStr).append(", unit="), this.unit, ")");
    }
}
