/*
 * Defines a page tracker's lifecycle: start loading, report foreground changes, finish with a
 * reason, then send.
 */
package com.bytedance.android.tracking;

public interface PageTracker {

    void startLoad();

    void onForegroundChanged(boolean inBackground);

    void finish(Reason reason);

    void send();

    /**
     * Each constant's value is the string stored under "reason" in the sent event.
     */
    public enum Reason {
        LOADED("loaded"),
        TIMED_OUT("timed_out");
        public final String value;

        private Reason(String value) {
            this.value = value;
        }
    }

}
