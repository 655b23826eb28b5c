// Stand-in for Glide's private ByteBufferUtil.ByteBufferStream, under the name MultiRoleHolder's byte-buffer reader
// (kind 8) uses; it reads through Glide's public ByteBufferUtil.toStream.
package buffers;

import com.bumptech.glide.util.ByteBufferUtil;

import java.io.FilterInputStream;
import java.nio.ByteBuffer;

public final class ByteBufferInputStream extends FilterInputStream {
    public ByteBufferInputStream(ByteBuffer buffer) {
        super(ByteBufferUtil.toStream(buffer));
    }
}
