/*
 * Firebase ObjectEncoder for arbitrary objects that passes each value with its encoding context to
 * JsonDataEncoderBuilder.NXc. INSTANCE is the one shared object, since the encoder keeps no
 * fields.
 */
package com.bytedance.android.encoding;

import androidx.annotation.NonNull;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.IOException;

public final class ObjectJsonEncoder implements ObjectEncoder<Object> {
    public static final ObjectJsonEncoder INSTANCE = new ObjectJsonEncoder();

    @Override
    public void encode(@NonNull Object value, @NonNull ObjectEncoderContext ctx) throws IOException {
        JsonDataEncoderBuilder.NXc(value, ctx);
        throw null;
    }
}
