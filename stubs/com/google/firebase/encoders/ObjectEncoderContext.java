// Stand-in for Firebase's encoder context (handed on, not called here).
package com.google.firebase.encoders;

public interface ObjectEncoderContext {
}
