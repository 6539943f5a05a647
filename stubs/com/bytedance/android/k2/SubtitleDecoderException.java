// Stand-in for the media library's subtitle decoding error.
package com.bytedance.android.k2;

public class SubtitleDecoderException extends Exception {
}
