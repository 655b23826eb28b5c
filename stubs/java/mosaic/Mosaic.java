// Stand-in for Glide's ImageHeaderParserUtils orientation readers (R8 merged the two lambdas; the int picks one), as
// MultiRoleHolder's readers (kinds 8, 9) call them.
package mosaic;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import headers.HeaderParser;
import imaging.BufferedStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/** Kind 8 reads a byte buffer; kind 9 a file descriptor, rewound after each parser. */
public final class Mosaic {
    public final Object source;
    public final int kind;
    public final ArrayPool pool;

    public Mosaic(Object source, int kind, ArrayPool pool) {
        this.source = source;
        this.kind = kind;
        this.pool = pool;
    }

    /** The orientation the parser reads, -1 if it does not know the format. */
    public int parse(HeaderParser parser) throws IOException {
        if (kind == 8) {
            return parser.getOrientation((ByteBuffer) source, pool);
        }
        ParcelFileDescriptorRewinder rewinder = (ParcelFileDescriptorRewinder) source;
        BufferedStream is = null;
        try {
            is = new BufferedStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), pool);
            return parser.getOrientation(is, pool);
        } finally {
            if (is != null) {
                is.release();
            }
            rewinder.rewindAndGet();
        }
    }
}
