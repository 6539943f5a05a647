/*
 * Builds an emsg box body by hand and checks that EmsgMetadataDecoder turns it into one ExoPlayer
 * EventMessage. Times are scaled by the timescale, and the id is read as unsigned.
 */
package com.bytedance.android.emsg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bytedance.android.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class EmsgMetadataDecoderTest {

    @Test
    public void decodesBoxBodyToEventMessage() {
        ByteBuffer body = ByteBuffer.allocate(64);
        // Both strings end in a zero byte, which marks where each ends for the decoder.
        body.put("urn:test:scheme\0".getBytes(StandardCharsets.UTF_8));
        body.put("v1\0".getBytes(StandardCharsets.UTF_8));
        body.putInt(90_000);            // timescale
        body.putInt(180_000);           // presentation time: 2 s
        body.putInt(45_000);            // duration: 500 ms
        body.putInt(0xFFFFFFF0);        // id, unsigned
        body.put(new byte[] {1, 2, 3}); // message data
        // flip sets the limit to what was written, so the message data ends after the three bytes
        // instead of running into the 64-byte buffer's zero padding.
        body.flip();
        MetadataInputBuffer input = new MetadataInputBuffer();
        input.data = body;

        Metadata metadata = new EmsgMetadataDecoder().decode(input);

        assertEquals(1, metadata.length());
        EventMessage message = (EventMessage) metadata.get(0);
        assertEquals("urn:test:scheme", message.schemeIdUri);
        assertEquals("v1", message.value);
        // 180000 ticks at 90000 per second is 2 s, or 2000000 µs; 45000 ticks is 500 ms.
        assertEquals(2_000_000L, message.presentationTimeUs);
        assertEquals(500L, message.durationMs);
        // 0xFFFFFFF0 as a Java int is -16; read unsigned, it is 4294967280.
        assertEquals(4_294_967_280L, message.id);
        assertArrayEquals(new byte[] {1, 2, 3}, message.messageData);
    }
}
