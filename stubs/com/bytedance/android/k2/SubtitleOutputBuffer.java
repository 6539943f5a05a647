// Stand-in for the media library's subtitle output buffer: the decoded subtitle and its time.
package com.bytedance.android.k2;

import com.bytedance.android.text.CueProvider;

public abstract class SubtitleOutputBuffer extends Buffer {
    public long timeUs;
    public CueProvider subtitle;
    public long subsampleOffsetUs;

    public void setContent(long timeUs, CueProvider subtitle, long subsampleOffsetUs) {
        this.timeUs = timeUs;
        this.subtitle = subtitle;
        this.subsampleOffsetUs = subsampleOffsetUs;
    }

    @Override
    public void clear() {
        super.clear();
        subtitle = null;
    }

    public abstract void release();
}
