// Stand-in for Glide's ImageHeaderParserUtils.getType(parsers, ByteBuffer), as MultiRoleHolder's byte-buffer reader
// (kind 8) calls it.
package cache;

import com.bumptech.glide.load.ImageHeaderParser;

import headers.HeaderParser;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

public final class HeaderTypes {
    private HeaderTypes() {
    }

    /** The first type a parser knows, UNKNOWN if none does (or the buffer is null). */
    public static ImageHeaderParser.ImageType getType(List<HeaderParser> parsers, ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        for (HeaderParser parser : parsers) {
            ImageHeaderParser.ImageType type = parser.getType(buffer);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
