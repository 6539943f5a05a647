/*
 * Serves cues from two parallel arrays, pairing each time in timesUs with the cue at the same
 * index, and finds them by binary search over those times, which must be in ascending order for
 * the searches to work.
 */
package com.bytedance.android.cues;

import com.bytedance.android.text.Cue;
import com.bytedance.android.text.CueProvider;
import com.bytedance.android.v2.Assertions;
import com.bytedance.android.v2.TimeSearch;

import java.util.Collections;
import java.util.List;

public final class StaticCueTimeline implements CueProvider {
   public final long[] timesUs;
   public final Cue[] cues;

   /**
    * Both arrays are stored without copying and must have matching lengths, since getCues indexes
    * cues with a position found in timesUs.
    */
   public StaticCueTimeline(Cue[] cues, long[] timesUs) {
      this.cues = cues;
      this.timesUs = timesUs;
   }

   @Override
   public List<Cue> getCues(long timeUs) {
      int index = TimeSearch.binarySearchFloor(this.timesUs, timeUs, true, false);
      // A -1 index means the floor search found nothing; a null entry also gives an empty list, so
      // a null cue can mark a span with nothing shown.
      return index != -1 && this.cues[index] != null ? Collections.singletonList(this.cues[index]) : Collections.emptyList();
   }

   @Override
   public int getEventTimeCount() {
      return this.timesUs.length;
   }

   @Override
   public long getEventTime(int i) {
      Assertions.checkArgument(i >= 0);
      Assertions.checkArgument(i < this.timesUs.length);
      return this.timesUs[i];
   }

   @Override
   public int getNextEventTimeIndex(long timeUs) {
      int index = TimeSearch.binarySearchCeil(this.timesUs, timeUs, false, false);
      // An index at or beyond the array length means there is no later event, and it is reported
      // as -1.
      return index >= this.timesUs.length ? -1 : index;
   }
}
