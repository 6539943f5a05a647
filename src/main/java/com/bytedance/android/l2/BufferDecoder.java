/*
 * Pools reusable subtitle input and output buffers and decodes queued input in time order, up to
 * the current playback position. A caller takes an input buffer with dequeueInputBuffer, fills it
 * and hands it back through queueInputBuffer, which puts it in a priority queue.
 * dequeueOutputBuffer then drains the buffers that are due through the subclass's
 * decodeInputBuffer, hasPendingOutput and decodeSubtitle hooks. Used buffers go back to the pools
 * through the recycle methods, and output buffers recycle themselves when released. The pools and
 * the queue are plain collections that all of these calls share, with no locking.
 */
package com.bytedance.android.l2;

import com.bytedance.android.text.CueProvider;
import com.bytedance.android.k2.Buffer;
import com.bytedance.android.k2.SubtitleDecoder;
import com.bytedance.android.k2.SubtitleDecoderException;
import com.bytedance.android.k2.SubtitleInputBuffer;
import com.bytedance.android.k2.SubtitleOutputBuffer;
import com.bytedance.android.v2.Assertions;

import java.util.LinkedList;
import java.util.PriorityQueue;

public abstract class BufferDecoder implements SubtitleDecoder {

    /**
     * Ten input buffers and two output buffers are created up front, and nothing allocates more;
     * when a pool runs dry, the dequeue methods return null.
     */
    public final LinkedList<PooledInputBuffer> availableInputBuffers;
    public final LinkedList<SubtitleOutputBuffer> availableOutputBuffers;
    public final PriorityQueue<PooledInputBuffer> queuedInputBuffers;

    /**
     * Buffer handed out by dequeueInputBuffer and not yet queued back; at most one can be out at a
     * time.
     */
    public PooledInputBuffer pendingInput;
    public long positionUs;
    /**
     * Source of sequenceNumber, which keeps buffers with equal timestamps in arrival order; flush
     * resets it to 0.
     */
    public long nextSequence;

    public BufferDecoder() {
        availableInputBuffers = new LinkedList<>();
        for (int i = 0; i < 10; i++) {
            availableInputBuffers.add(new PooledInputBuffer());
        }
        availableOutputBuffers = new LinkedList<>();
        for (int i = 0; i < 2; i++) {
            availableOutputBuffers.add(new PooledOutputBuffer());
        }
        queuedInputBuffers = new PriorityQueue<>();
    }

    @Override
    public SubtitleInputBuffer dequeueInputBuffer() throws SubtitleDecoderException {
        // Asking for a second input buffer before the first is queued fails this check.
        Assertions.checkState(pendingInput == null);
        if (availableInputBuffers.isEmpty()) {
            return null;
        }
        pendingInput = availableInputBuffers.pollFirst();
        return pendingInput;
    }

    @Override
    public SubtitleOutputBuffer dequeueOutputBuffer() throws SubtitleDecoderException {
        // Checked before any input is consumed, so every branch below that returns a buffer is
        // sure to find one in the pool.
        if (availableOutputBuffers.isEmpty()) {
            return null;
        }
        // Only buffers whose timeUs is at or before positionUs are taken. For example, with
        // positionUs 5000 and buffers at 3000 and 7000, the 3000 one is decoded and the 7000 one
        // waits for a later position.
        while (!queuedInputBuffers.isEmpty() && queuedInputBuffers.peek().timeUs <= positionUs) {
            PooledInputBuffer inputBuffer = queuedInputBuffers.poll();
            // End of stream yields an output buffer that carries only the flag and no cues.
            if (inputBuffer.isEndOfStream()) {
                SubtitleOutputBuffer outputBuffer = availableOutputBuffers.pollFirst();
                outputBuffer.setFlags(Buffer.FLAG_END_OF_STREAM);
                recycleInputBuffer(inputBuffer);
                return outputBuffer;
            }
            decodeInputBuffer(inputBuffer);
            // When decoding gives no subtitle, or the input is decode-only, the input is recycled
            // and the loop moves on, so the call can consume input and still return null.
            if (hasPendingOutput()) {

                CueProvider cueProvider = decodeSubtitle();
                if (!inputBuffer.isDecodeOnly()) {
                    SubtitleOutputBuffer outputBuffer = availableOutputBuffers.pollFirst();
                    outputBuffer.setContent(inputBuffer.timeUs, cueProvider, Long.MAX_VALUE);
                    recycleInputBuffer(inputBuffer);
                    return outputBuffer;
                }
            }
            recycleInputBuffer(inputBuffer);

        }
        return null;
    }

    @Override
    public void queueInputBuffer(SubtitleInputBuffer inputBuffer) throws SubtitleDecoderException {
        Assertions.checkArgument(inputBuffer == pendingInput);
        // Decode-only buffers go straight back to the pool and never enter the queue.
        if (inputBuffer.isDecodeOnly()) {
            recycleInputBuffer(pendingInput);
        } else {
            pendingInput.sequenceNumber = nextSequence++;
            queuedInputBuffers.add(pendingInput);
        }
        pendingInput = null;
    }

    public abstract void decodeInputBuffer(SubtitleInputBuffer inputBuffer);

    public abstract boolean hasPendingOutput();

    public abstract CueProvider decodeSubtitle();

    @Override
    public void flush() {
        // Returns all queued and pending inputs to the pool; output buffers still held by callers
        // come back only through their release.
        nextSequence = 0;
        positionUs = 0;
        while (!queuedInputBuffers.isEmpty()) {
            recycleInputBuffer(queuedInputBuffers.poll());
        }
        if (pendingInput != null) {
            recycleInputBuffer(pendingInput);
            pendingInput = null;
        }
    }

    @Override
    public void release() {}

    public final void recycleInputBuffer(PooledInputBuffer inputBuffer) {
        inputBuffer.clear();
        availableInputBuffers.add(inputBuffer);
    }

    public void recycleOutputBuffer(SubtitleOutputBuffer outputBuffer) {
        outputBuffer.clear();
        availableOutputBuffers.add(outputBuffer);
    }

    @Override
    public void setPositionUs(long positionUs) {
        this.positionUs = positionUs;
    }

    /**
     * Orders end-of-stream buffers after all others, then by timeUs, then by sequenceNumber. For
     * example, two buffers at 1000 with sequence 4 and 5 give delta 0, then -1, so sequence 4
     * comes first.
     */
    public static final class PooledInputBuffer extends SubtitleInputBuffer implements Comparable<PooledInputBuffer> {

        public long sequenceNumber;

        @Override
        public int compareTo(PooledInputBuffer other) {
            if (isEndOfStream() != other.isEndOfStream()) {
                return isEndOfStream() ? 1 : -1;
            }
            long delta = timeUs - other.timeUs;
            if (delta == 0) {
                delta = sequenceNumber - other.sequenceNumber;
                if (delta == 0) {
                    return 0;
                }
            }
            return delta > 0 ? 1 : -1;
        }
    }

    /**
     * Inner (non-static) class, so that release can hand the buffer back to its own decoder's
     * pool.
     */
    public final class PooledOutputBuffer extends SubtitleOutputBuffer {

        @Override
        public final void release() {
            recycleOutputBuffer(this);
        }
    }
}
