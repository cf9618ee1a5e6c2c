/*
 * Pass-through input stream that reports a large fixed available count until a read reaches end of
 * stream, then reports zero. Close and skip go straight to the wrapped stream.
 */
package app.cache.io;

import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends InputStream {
    public final InputStream wrapped;
    // Reported as available until the wrapped stream reaches its end
    public int remaining;

    public LimitedInputStream(InputStream wrapped) {
        this.wrapped = wrapped;
        // 1 << 30 is 1,073,741,824, which still fits in a positive int.
        this.remaining = 1 << 30;
    }

    @Override
    public final int available() {
        return this.remaining;
    }

    @Override
    public final void close() throws IOException {
        this.wrapped.close();
    }

    @Override
    public final int read() throws IOException {
        int value = this.wrapped.read();
        // Only a -1 result clears remaining. A read that returns fewer bytes, or zero, leaves the
        // large count in place.
        if (value == -1) {
            this.remaining = 0;
        }

        return value;
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        int count = this.wrapped.read(buffer);
        if (count == -1) {
            this.remaining = 0;
        }

        return count;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int count = this.wrapped.read(buffer, offset, length);
        if (count == -1) {
            this.remaining = 0;
        }

        return count;
    }

    @Override
    public final long skip(long count) throws IOException {
        // Skipping never changes remaining, even past the end, so available stays high until a
        // read returns -1.
        return this.wrapped.skip(count);
    }
}
