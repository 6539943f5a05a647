// Stand-in for the media library's subtitle cue: its text.
package com.bytedance.android.text;

public class Cue {
    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}
