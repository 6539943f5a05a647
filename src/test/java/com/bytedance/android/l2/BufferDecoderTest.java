/*
 * Tests BufferDecoder's input and output queues through a small subclass that turns each input's
 * UTF-8 bytes into a single cue. Inputs are borrowed with dequeueInputBuffer, filled, and handed
 * back through the queue helper. Outputs come out of dequeueOutputBuffer in timestamp order, and
 * only once setPositionUs has reached their time. The end-of-stream output also needs an output
 * buffer to have been released.
 */
package com.bytedance.android.l2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bytedance.android.k2.Buffer;
import com.bytedance.android.k2.SubtitleDecoderException;
import com.bytedance.android.k2.SubtitleInputBuffer;
import com.bytedance.android.k2.SubtitleOutputBuffer;
import com.bytedance.android.text.Cue;
import com.bytedance.android.text.CueProvider;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;

public class BufferDecoderTest {

    /** Each input holds one line of text, which becomes one cue. */
    private static final class LineDecoder extends BufferDecoder {
        /**
         * Written by decodeInputBuffer and read by hasPendingOutput and decodeSubtitle, so it
         * holds the text of the latest decoded input.
         */
        private String line;

        @Override
        public void decodeInputBuffer(SubtitleInputBuffer inputBuffer) {
            line = StandardCharsets.UTF_8.decode(inputBuffer.data).toString();
        }

        @Override
        public boolean hasPendingOutput() {
            // An empty line reports no pending output, so the empty input at 200 µs in the second
            // test yields no cue.
            return !line.isEmpty();
        }

        @Override
        public CueProvider decodeSubtitle() {
            return new CueTimeline(Collections.singletonList(new Cue(line)));
        }
    }

    @Test
    public void decodesInputsInTimeOrderAsTheyFallDue() throws SubtitleDecoderException {
        LineDecoder decoder = new LineDecoder();
        // Queued out of time order, 2000 before 1000; the outputs below come back by timeUs, not
        // by arrival.
        queue(decoder, 2000, "second", 0);
        queue(decoder, 1000, "first", 0);
        queue(decoder, 0, "", Buffer.FLAG_END_OF_STREAM);

        // At 1500 only the 1000 µs input is due, so one output comes out and the next dequeue
        // returns null.
        decoder.setPositionUs(1500);
        SubtitleOutputBuffer first = decoder.dequeueOutputBuffer();
        assertEquals(1000, first.timeUs);
        assertEquals("first", first.subtitle.getCues(0).get(0).text);
        // The end-of-stream input was queued with time 0, yet it is not returned here, so it stays
        // behind the pending 2000 µs input.
        assertNull(decoder.dequeueOutputBuffer());

        // 3000 passes 2000, so the second cue is now due.
        decoder.setPositionUs(3000);
        SubtitleOutputBuffer second = decoder.dequeueOutputBuffer();
        assertEquals("second", second.subtitle.getCues(0).get(0).text);
        // Both output buffers are out; the end of stream waits until one comes back.
        assertNull(decoder.dequeueOutputBuffer());
        // Releasing hands the buffer back to the decoder, which frees a slot for the end-of-stream
        // output.
        first.release();
        assertTrue(decoder.dequeueOutputBuffer().isEndOfStream());
    }

    @Test
    public void keepsOneBorrowedInputAndSkipsEmptyOrDecodeOnlyInputs() throws SubtitleDecoderException {
        LineDecoder decoder = new LineDecoder();
        // Taking a second input while one is still borrowed throws, so at most one input is out at
        // a time.
        decoder.dequeueInputBuffer();
        assertThrows(IllegalStateException.class, decoder::dequeueInputBuffer);
        // A buffer the decoder did not hand out is refused.
        assertThrows(IllegalArgumentException.class, () -> decoder.queueInputBuffer(new SubtitleInputBuffer()));
        // flush takes back the borrowed input; otherwise the queue calls below would throw on
        // their own dequeueInputBuffer.
        decoder.flush();

        // The decode-only input at 100 µs never becomes an output, even though position 200 has
        // passed it.
        queue(decoder, 100, "hidden", Buffer.FLAG_DECODE_ONLY);
        queue(decoder, 200, "", 0);
        // Two inputs with the same 200 µs timestamp come out in the order they were queued.
        queue(decoder, 200, "a", 0);
        queue(decoder, 200, "b", 0);
        decoder.setPositionUs(200);
        assertEquals("a", decoder.dequeueOutputBuffer().subtitle.getCues(0).get(0).text);
        assertEquals("b", decoder.dequeueOutputBuffer().subtitle.getCues(0).get(0).text);
        // All four inputs went back to the pool, so availableInputBuffers again holds 10.
        assertEquals(10, decoder.availableInputBuffers.size());
    }

    /**
     * Borrows an input, sets its time, bytes and flags, and queues it; it must not be called while
     * an input is already borrowed.
     */
    private static void queue(LineDecoder decoder, long timeUs, String line, int flags) throws SubtitleDecoderException {
        SubtitleInputBuffer input = decoder.dequeueInputBuffer();
        input.timeUs = timeUs;
        input.data = ByteBuffer.wrap(line.getBytes(StandardCharsets.UTF_8));
        input.setFlags(flags);
        decoder.queueInputBuffer(input);
    }
}
