/*
 * Decodes an emsg event message into an ExoPlayer Metadata holding one EventMessage. It reads the
 * scheme URI and value strings, then the timescale, presentation time, duration and id in that
 * order. Every remaining byte up to the buffer's limit becomes the message payload.
 */
package com.bytedance.android.emsg;

import com.bytedance.android.media.ParsableBuffer;
import com.bytedance.android.v2.TimeSearch;
import com.bytedance.android.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class EmsgMetadataDecoder implements com.bytedance.android.metadata.MetadataDecoder {
    @Override
    public Metadata decode(MetadataInputBuffer input) {
        ByteBuffer buffer = input.data;
        // ByteBuffer.array() requires an accessible backing array and throws for buffers without
        // one.
        byte[] bytes = buffer.array();
        int limit = buffer.limit();

        ParsableBuffer reader = new ParsableBuffer(bytes, limit);
        String schemeIdUri = reader.readString();
        String value = reader.readString();
        long timescale = reader.readUnsignedInt();
        // The presentation time is rescaled from timescale units using 1000000, giving
        // microseconds, while the duration uses 1000 and so comes out in milliseconds.
        long presentationTimeUs = TimeSearch.scaleTimestamp(reader.readUnsignedInt(), 1000000L, timescale);
        long duration = TimeSearch.scaleTimestamp(reader.readUnsignedInt(), 1000L, timescale);
        long id = reader.readUnsignedInt();
        byte[] messageData = Arrays.copyOfRange(bytes, reader.getPosition(), limit);

        return new Metadata(new EventMessage(schemeIdUri, value, duration, id, messageData, presentationTimeUs));
    }
}
