/*
 * Base for the playback events that a presenter posts. Paused carries a seek position and compares
 * by value. The other subclasses hold no state and expose a shared INSTANCE. Because their
 * constructors are public, other instances can still exist, and these compare only by identity.
 */
package com.bytedance.android.video;

public abstract class PlaybackState {
  public PlaybackState() {
  }

  public static final class Paused extends PlaybackState {
    public final int seekPosition;

    public Paused(int seekPosition) {
      this.seekPosition = seekPosition;
    }

    @Override
    public boolean equals(Object o) {
      if (this != o) {
        if (o instanceof Paused) {
          Paused other = (Paused) o;
          if (this.seekPosition == other.seekPosition) {
            return true;
          }
        }

        return false;
      } else {
        return true;
      }
    }

    @Override
    public int hashCode() {
      // Uses the position itself, so Paused values that are equal also hash equally.
      return this.seekPosition;
    }

    @Override
    public String toString() {
      // For example, Paused(1500) prints VideoPaused(seekPosition=1500).
      StringBuilder builder = new StringBuilder("VideoPaused(seekPosition=").append(this.seekPosition).append(")");
      return builder.toString();
    }
  }

  public static final class CloseClicked extends PlaybackState {
    public static final CloseClicked INSTANCE = new CloseClicked();

    public CloseClicked() {
      super();
    }
  }

  public static final class Clicked extends PlaybackState {
    public static final Clicked INSTANCE = new Clicked();

    public Clicked() {
      super();
    }
  }

  public static final class Error extends PlaybackState {
    public static final Error INSTANCE = new Error();

    public Error() {
      super();
    }
  }

  public static final class Completed extends PlaybackState {
    public static final Completed INSTANCE = new Completed();

    public Completed() {
      super();
    }
  }

  public static final class Ready extends PlaybackState {
    public static final Ready INSTANCE = new Ready();

    public Ready() {
      super();
    }
  }

}
