// Stand-in for the media library's metadata input buffer: the sample's bytes.
package com.bytedance.android.metadata;

import java.nio.ByteBuffer;

public class MetadataInputBuffer {
    public ByteBuffer data;
}
