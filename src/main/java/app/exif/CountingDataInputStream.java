package app.exif;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Tracks how many bytes have been consumed so callers can compute offsets within the stream.
 */
public final class CountingDataInputStream extends FilterInputStream {
    public int byteCount = 0;
    public final byte[] scratch = new byte[8];
    public final ByteBuffer scratchBuffer = ByteBuffer.wrap(scratch);

    public CountingDataInputStream(InputStream in) {
        super(in);
    }

    @Override
    public final int read() throws IOException {
        int c = in.read();
        // End of stream returns -1 and must not be counted.
        byteCount += c >= 0 ? 1 : 0;
        return c;
    }

    @Override
    public final int read(byte[] b) throws IOException {
        int readResult = in.read(b);
        // A -1 result is not added, so the count stays correct at end of stream.
        byteCount += readResult >= 0 ? readResult : 0;
        return readResult;
    }

    @Override
    public final int read(byte[] b, int offset, int len) throws IOException {
        int readResult = in.read(b, offset, len);
        byteCount += readResult >= 0 ? readResult : 0;
        return readResult;
    }

    /**
     * Skips the given number of bytes in the input stream.
     */
    @Override
    public final long skip(long byteCount) throws IOException {
        long skipped = in.skip(byteCount);
        // The narrowing cast assumes a single skip stays within int range.
        this.byteCount += (int) skipped;
        return skipped;
    }

    /**
     * Reads the next four bytes in the stream and returns them as an int. If
     * the stream has less than than four bytes remaining an EOFException is
     * thrown.
     */
    public final int readInt() throws IOException {
        // A single read may return fewer bytes than asked even before the end, which is also
        // reported as EOFException here.
        if (read(scratch, 0, 4) != 4) {
            throw new EOFException();
        }
        // Rewind before each decode because the buffer is shared; it uses ByteBuffer's default
        // big-endian order.
        scratchBuffer.rewind();
        return scratchBuffer.getInt();
    }

    /**
     * Reads the next two bytes in the stream and returns them as a short. If
     * the stream has less than than two bytes remaining an EOFException is
     * thrown.
     */
    public final short readShort() throws IOException {
        if (read(scratch, 0, 2) != 2) {
            throw new EOFException();
        }
        scratchBuffer.rewind();
        return scratchBuffer.getShort();
    }
}
