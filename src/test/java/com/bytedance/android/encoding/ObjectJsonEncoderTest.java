/*
 * Checks that ObjectJsonEncoder.INSTANCE meets an object type it has no encoder for with an
 * EncodingException naming the type's full class name.
 */
package com.bytedance.android.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoderContext;

import org.junit.Test;

public class ObjectJsonEncoderTest {

    @Test
    public void failsForTypeWithoutEncoder() {
        EncodingException e = assertThrows(EncodingException.class,
                () -> ObjectJsonEncoder.INSTANCE.encode(new StringBuilder("x"), new ObjectEncoderContext() {}));
        // The message uses the fully qualified name, java.lang.StringBuilder.
        assertEquals("Couldn't find encoder for type java.lang.StringBuilder", e.getMessage());
    }
}
