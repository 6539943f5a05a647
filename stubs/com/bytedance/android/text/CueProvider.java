// Stand-in for the media library's subtitle: cues over time and the times at which they change.
package com.bytedance.android.text;

import java.util.List;

public interface CueProvider {
    int getNextEventTimeIndex(long timeUs);

    int getEventTimeCount();

    long getEventTime(int index);

    List<Cue> getCues(long timeUs);
}
