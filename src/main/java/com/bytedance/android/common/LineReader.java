package com.bytedance.android.common;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads {@code LF} or {@code CR LF} terminated lines from an {@link InputStream} using a stored
 * buffer of 8192 bytes.
 */
public class LineReader implements Closeable {

    public final InputStream inputStream;
    public final Charset charset;
    public byte[] buffer;
    public int pos;
    public int limit;

    /**
     * Only UTF-8 is accepted. A null stream or charset throws NullPointerException.
     */
    public LineReader(InputStream inputStream, Charset charset) {
        if (inputStream == null || charset == null) {
            throw null;
        }
        if (!(charset.equals(StandardCharsets.UTF_8))) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.inputStream = inputStream;
        this.charset = charset;
        this.buffer = new byte[8192];
    }

    @Override
    public void close() throws IOException {
        // Uses the same lock as readLine, so a close cannot null the buffer in the middle of a
        // read. A second close does nothing.
        synchronized (inputStream) {
            if (buffer != null) {
                buffer = null;
                inputStream.close();
            }
        }
    }

    /**
     * Reads a {@code LF} or {@code CR LF} line.
     *
     * @return the line without its terminator.
     * @throws IOException if the end of the stream is reached or the reader is closed.
     */
    public String readLine() throws IOException {
        synchronized (inputStream) {
            if (buffer == null) {
                throw new IOException("LineReader is closed");
            }

            // Read more data if we are at the end of the buffered data.
            // Though it's an error to read after an exception, we will let {@code fillBuffer()}
            // throw
            // again if that happens; thus we need to handle limit == -1 as well as limit == pos.
            if (pos >= limit) {
                fillBuffer();
            }

            // Try to find LF in the buffered data and return the line if successful.
            for (int i = pos; i != limit; i++) {
                if (buffer[i] == '\n') {
                    // A CR just before the LF is dropped when both are in this buffer. For
                    // example, bytes a, CR, LF at pos 0 give "a" and move pos to 3.
                    int lineEnd = (i != pos && buffer[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buffer, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            // Let's anticipate up to 80 characters on top of those already read.
            ByteArrayOutputStream out = new ByteArrayOutputStream(limit - pos + 80) {
                @Override
                public String toString() {
                    // Drops a trailing CR. This covers a CR LF pair split across two buffer fills.
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e); // Since we control the charset this will never
                        // happen.
                    }
                }
            };

            while (true) {
                // Keeps every unconsumed byte, because the refill overwrites the buffer from index
                // 0.
                out.write(buffer, pos, limit - pos);
                // Mark unterminated line in case fillBuffer throws EOFException or IOException.
                limit = -1;
                // At end of stream, any partial line is discarded and EOFException propagates. A
                // final line without LF is never returned.
                fillBuffer();

                // Try to find LF in the buffered data and return the line if successful.
                for (int i = pos; i != limit; i++) {
                    if (buffer[i] == '\n') {
                        // An LF at the start of the refilled buffer ends the line without adding
                        // bytes.
                        if (i != pos) {
                            out.write(buffer, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    /**
     * Reads at most 8192 bytes. At end of stream it throws EOFException and leaves pos and limit
     * unchanged.
     */
    public final void fillBuffer() throws IOException {
        int result = inputStream.read(buffer, 0, buffer.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        limit = result;
    }
}
