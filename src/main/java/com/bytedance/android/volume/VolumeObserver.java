package com.bytedance.android.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import com.bytedance.android.f0.l;
import com.bytedance.android.h0.g;

import java.util.Collections;
import java.util.Iterator;

/**
 * Tracks the music-stream volume ratio and notifies only when it differs from the last stored
 * value.
 */
public final class VolumeObserver extends ContentObserver {
    public final Context context;
    public final AudioManager audioManager;
    public final VolumeCalculator calculator;
    public final VolumeListener listener;
    /**
     * Starts at 0, so a first change at zero volume notifies nobody.
     */
    public float volume;

    public VolumeObserver(Handler handler, Context context, VolumeCalculator calculator, VolumeListener listener) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.calculator = calculator;
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        final int streamType = AudioManager.STREAM_MUSIC;
        final int currentVolume = audioManager.getStreamVolume(streamType);
        final int maxVolume = audioManager.getStreamMaxVolume(streamType);
        final float currentVolumeRatio = calculator.calculateVolumeRatio(currentVolume, maxVolume);

        // Same inputs give the same float, so exact comparison is sound.
        if (currentVolumeRatio != volume) {
            volume = currentVolumeRatio;
            notifyVolumeChanged();
        }
    }

    // Stores the new volume on the listener and pushes it to every registered entry.
    public final void notifyVolumeChanged() {
        VolumeListener listener = this.listener;
        float volume = this.volume;
        // The listener must be a g, or this throws ClassCastException.
        g volumeHandler = (g) listener;
        volumeHandler.NXc = volume;
        // rFc is filled in when null, before its entries are read.
        if (volumeHandler.rFc == null) {
            volumeHandler.rFc = com.bytedance.android.h0.a_2.hBS;
        }
        for (Iterator iterator = Collections.unmodifiableCollection(volumeHandler.rFc.UTx).iterator(); iterator.hasNext();) {
            l entry = (l) iterator.next();
            entry.rFc.b(volume);
        }
    }
}
