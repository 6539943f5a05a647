/*
 * Presents a fixed list of cues as a timeline with one event at time zero: before zero it shows no
 * cues, and from zero on it shows the whole list.
 */
package com.bytedance.android.l2;

import com.bytedance.android.text.Cue;
import com.bytedance.android.text.CueProvider;
import com.bytedance.android.v2.Assertions;

import java.util.Collections;
import java.util.List;

public final class CueTimeline implements CueProvider {

    public final List<Cue> cues;

    public CueTimeline(List<Cue> cues) {
        this.cues = cues;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // A negative time points to event 0 (time 0); at or after 0 there is no later event, so it
        // returns -1.
        return timeUs < 0 ? 0 : -1;
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }

    @Override
    public long getEventTime(int index) {
        Assertions.checkArgument(index == 0);
        return 0;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        // The stored list itself is returned; it is not a copy.
        return timeUs >= 0 ? cues : Collections.<Cue>emptyList();
    }

}
