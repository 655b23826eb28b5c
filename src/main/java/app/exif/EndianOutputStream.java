/*
 * Writes int and short values to the wrapped stream in big-endian order by encoding each into one
 * shared four-byte ByteBuffer and writing its backing array, so calls must not overlap.
 */
package app.exif;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Output stream that writes int and short values in big-endian byte order.
 */
public final class EndianOutputStream extends FilterOutputStream {

    public final ByteBuffer buffer = ByteBuffer.allocate(4);

    public EndianOutputStream(OutputStream out) {
        super(out);
    }

    public void writeInt(int val) throws IOException {
        ((Buffer) buffer).rewind();
        buffer.putInt(val);
        out.write(buffer.array());
    }

    public void writeShort(short val) throws IOException {
        ((Buffer) buffer).rewind();
        buffer.putShort(val);
        out.write(buffer.array(), 0, 2);
    }
}
