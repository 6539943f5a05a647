// Stand-in for the media library's metadata decoder contract.
package com.bytedance.android.metadata;

import com.google.android.exoplayer2.metadata.Metadata;

public interface MetadataDecoder {
    Metadata decode(MetadataInputBuffer inputBuffer);
}
