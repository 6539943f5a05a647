// Stand-in for the media library's subtitle decoder contract.
package com.bytedance.android.k2;

public interface SubtitleDecoder {
    SubtitleInputBuffer dequeueInputBuffer() throws SubtitleDecoderException;

    SubtitleOutputBuffer dequeueOutputBuffer() throws SubtitleDecoderException;

    void queueInputBuffer(SubtitleInputBuffer inputBuffer) throws SubtitleDecoderException;

    void flush();

    void release();

    void setPositionUs(long positionUs);
}
