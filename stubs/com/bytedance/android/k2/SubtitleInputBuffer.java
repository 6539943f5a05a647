// Stand-in for the media library's subtitle input buffer: the sample's bytes and time.
package com.bytedance.android.k2;

import java.nio.ByteBuffer;

public class SubtitleInputBuffer extends Buffer {
    public ByteBuffer data;
    public long timeUs;

    @Override
    public void clear() {
        super.clear();
        if (data != null) {
            data.clear();
        }
    }
}
