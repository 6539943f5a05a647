/*
 * Shows a fixed cue list as a subtitle with one event at time 0. The cue, or nothing for EMPTY, is
 * visible from time 0 on.
 */
package com.bytedance.android.subtitle;

import com.bytedance.android.text.Cue;
import com.bytedance.android.text.CueProvider;
import com.bytedance.android.v2.Assertions;

import java.util.Collections;
import java.util.List;

public final class SingleCueSubtitle implements CueProvider {

	public static final SingleCueSubtitle EMPTY = new SingleCueSubtitle();
	public final List<Cue> cues;

	public SingleCueSubtitle(Cue cue) {
		cues = Collections.singletonList(cue);
	}

	public SingleCueSubtitle() {
		cues = Collections.emptyList();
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
	public int getNextEventTimeIndex(long timeUs) {
		// A time before 0 points to the single event at index 0; from 0 on there is no later
		// event, so -1.
		return timeUs < 0 ? 0 : -1;
	}

	@Override
	public List<Cue> getCues(long timeUs) {
		// Before time 0 nothing is shown.
		return timeUs >= 0 ? cues : Collections.emptyList();
	}
}
