/*
 * Reacts to content-change callbacks by reading the music stream volume and reducing it to a 0–1
 * ratio through VolumeCalculator. A notification goes out only when that ratio differs from the
 * last stored one. The listener must be a VolumeTracker: its deviceVolume is set and every ad
 * session in its registry receives the value. The volume field starts at 0, so a first reading of
 * silence sends nothing.
 */
package com.bytedance.android.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import com.bytedance.android.adsession.InternalAdSession;
import com.bytedance.android.measurement.VolumeTracker;
import com.bytedance.android.registry.AdSessionRegistry;

import java.util.Collections;
import java.util.Iterator;

public final class VolumeObserver extends ContentObserver {
    public final Context context;
    public final AudioManager audioManager;
    public final VolumeCalculator calculator;
    public final VolumeListener listener;
    /**
     * Last ratio pushed out, between 0 and 1, written only in onChange.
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

        // Equal readings are suppressed. For example, 7 of 15 reported twice gives 0.4666… both
        // times and notifies once.
        if (currentVolumeRatio != volume) {
            volume = currentVolumeRatio;
            notifyVolumeChanged();
        }
    }

    // Stores the new volume on the listener and pushes it to every registered entry.
    public final void notifyVolumeChanged() {
        VolumeListener listener = this.listener;
        float volume = this.volume;
        // The listener must be a VolumeTracker, or this throws ClassCastException.
        VolumeTracker volumeHandler = (VolumeTracker) listener;
        volumeHandler.deviceVolume = volume;
        // The registry is filled in when null, before its entries are read.
        if (volumeHandler.registry == null) {
            volumeHandler.registry = AdSessionRegistry.instance;
        }
        // Walks a read-only view of the registry's sessions and hands each session's
        // statePublisher the same volume.
        for (Iterator iterator = Collections.unmodifiableCollection(volumeHandler.registry.adSessions).iterator(); iterator.hasNext();) {
            InternalAdSession entry = (InternalAdSession) iterator.next();
            entry.statePublisher.publishDeviceVolume(volume);
        }
    }
}
