/*
 * Holds a parsed EXIF chunk: its byte order, an optional thumbnail, raw tag blocks and up to five
 * IfdData tables indexed by IFD id 0 through 4. addTag routes each tag into the table for its
 * ifdId, creating that table on first use. getIfd reads a table back, and both methods treat any
 * id outside 0–4 as absent. equals compares byte order, thumbnail bytes and tag blocks, then
 * checks each IFD slot.
 */
package app.exif;

import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A container for tag blocks in an EXIF chunk.
 */
public final class ExifData {
    public byte[] thumbnail;
    /**
     * Slot i holds the table for IFD id i; a slot stays null until addTag first stores a tag with
     * that id.
     */
    public final IfdData[] ifds;
    /**
     * Its elements are byte arrays; equals casts each one to byte[] and compares contents.
     */
    public final ArrayList tagBlocks;
    /**
     * equals compares this by reference, which works because ByteOrder offers only its two shared
     * constants.
     */
    public final ByteOrder byteOrder;

    public ExifData(final ByteOrder byteOrder) {
        ifds = new IfdData[5];
        tagBlocks = new ArrayList();
        this.byteOrder = byteOrder;
    }

    public final ExifTag addTag(final ExifTag tag) {
        boolean flag = false;
        ExifTag result = null;
        if (tag != null) {
            int ifdId = tag.ifdId;
            // Only ids 0–4 fit the five-slot array. A null tag or any other id returns null
            // without storing anything.
            if (ifdId == 0 || ifdId == 1 || ifdId == 2 || ifdId == 3 || ifdId == 4) {
                flag = true;
            }
            if (flag) {
                IfdData ifd = ifds[ifdId];
                if (ifd == null) {
                    ifd = new IfdData(ifdId);
                    ifds[ifdId] = ifd;
                }
                // The returned value is whatever IfdData.putTag gives back for this tag.
                result = ifd.putTag(tag);
            }
        }
        return result;
    }

    public final IfdData getIfd(final int ifdId) {
        // reading the field loads ExifTag's static state
        final Charset charset = ExifTag.CHARSET;
        boolean flag = false;
        IfdData result = null;
        // An out-of-range id returns null instead of indexing past the array, and an in-range slot
        // that is not yet filled also returns null.
        if (ifdId == 0 || ifdId == 1 || ifdId == 2 || ifdId == 3 || ifdId == 4) {
            flag = true;
        }
        if (flag) {
            result = ifds[ifdId];
        }
        return result;
    }

    @Override
    public final boolean equals(final Object other) {
        boolean flag = true;
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }

        if (other instanceof ExifData) {
            ExifData other2 = (ExifData) other;
            if (other2.byteOrder == byteOrder) {
                ArrayList tagBlocks = other2.tagBlocks;
                // The block counts must match before contents are compared, so the index loop
                // stays within both lists.
                if (tagBlocks.size() != this.tagBlocks.size()) {
                    flag = false;
                }
                // Arrays.equals treats two null thumbnails as equal, and a null against a non-null
                // one as unequal.
                if (flag && Arrays.equals(other2.thumbnail, thumbnail)) {
                    final int size = this.tagBlocks.size();
                    int i = 0;
                    while (i < size) {
                        Object other4 = tagBlocks.get(i);
                        if (!Arrays.equals((byte[]) other4, (byte[]) this.tagBlocks.get(i))) {
                            return false;
                        }
                        i = i + 1;
                    }

                    // A slot fails only when the other object's table exists, is a different
                    // object from this one's, and its equals rejects this one's. A slot that is
                    // null on the other side is passed over.
                    for (int i_ = 0; i_ < 5; i_ = i_ + 1) {
                        IfdData ifd = other2.getIfd(i_);
                        IfdData ifdData = getIfd(i_);
                        if (ifd != ifdData && ifd != null && !ifd.equals(ifdData)) {
                            return false;
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
}
