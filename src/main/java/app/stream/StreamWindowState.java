/*
 * Stream limit bookkeeping: atomic counters seeded by setCounters, maps keyed by stream id, and
 * the highest opened id. onFrameReceived stores a higher limit for a known stream and may notify
 * it, and rejects an unknown stream id of this side's parity that lies beyond the highest opened
 * id.
 */
package app.stream;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import frames.StreamLimitFrame;

import app.core.ErrorCode;
import app.core.TransportException;

public final class StreamWindowState {
    public static final int UNSET = 0;
    public final AtomicLong lastSent = new AtomicLong();
    public final AtomicLong lastReceived = new AtomicLong();
    public final AtomicLong sendWindow = new AtomicLong();
    public final AtomicLong recvWindow = new AtomicLong();
    /**
     * StreamControl listeners keyed by Integer stream id.
     */
    public final ConcurrentHashMap streamHandlers = new ConcurrentHashMap();
    /**
     * Recorded limit per stream id; onFrameReceived only writes a value higher than the stored
     * one.
     */
    public final ConcurrentHashMap lastSeenOffsets = new ConcurrentHashMap();
    public final ConcurrentHashMap lastAckedOffsets = new ConcurrentHashMap();
    public final AtomicInteger maxOpenedStreamId = new AtomicInteger(0);
    public final AtomicLong ackSeq = new AtomicLong();
    public final AtomicLong lastAckSeq = new AtomicLong(0);
    public final AtomicBoolean ready = new AtomicBoolean(false);
    /**
     * 1 makes even stream ids this side's own; any other value makes odd ids its own.
     */
    public final int parity;

    public StreamWindowState(int parity) {
        this.parity = parity;
    }

    /**
     * Stores the four values, marks the state ready, and also copies the first value into ackSeq.
     */
    public final void setCounters(long oldSeq, long newSeq, long oldWindow, long newWindow) {
        this.lastSent.set(oldSeq);
        this.lastReceived.set(newSeq);
        this.sendWindow.set(oldWindow);
        this.recvWindow.set(newWindow);
        this.ready.set(true);
        this.ackSeq.set(oldSeq);
    }

    public final void onFrameReceived(StreamLimitFrame frame) throws TransportException {
        Long acked;
        int i = frame.streamId;
        long j = frame.limit;
        ConcurrentHashMap concurrentHashMap = this.lastSeenOffsets;
        Long seen = (Long) concurrentHashMap.get(Integer.valueOf(i));
        if (seen != null) {
            // A limit that is not higher, or a stream with no acknowledged offset, returns without
            // any change.
            if (j > seen.longValue() && (acked = (Long) this.lastAckedOffsets.get(Integer.valueOf(i))) != null) {
                // The listener hears of the raise only if the old limit was reached and acknowledgements are pending.
                boolean notify = acked.longValue() == seen.longValue() && this.lastAckSeq.get() != this.ackSeq.get();
                // Example: seen 100, acked 100 and a frame limit of 150 store 150 and call
                // onLimitRaised only if ackSeq and lastAckSeq differ; with acked 80 it stores 150
                // silently.
                concurrentHashMap.put(Integer.valueOf(i), Long.valueOf(j));
                if (notify) {
                    StreamControl listener = (StreamControl) this.streamHandlers.get(Integer.valueOf(i));
                    if (listener != null) {
                        listener.onLimitRaised();
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        // An unknown stream whose id belongs to this side must not lie beyond the highest opened id.
        int remainder = i % 2;
        // Example with parity 1 and maxOpenedStreamId 4: unknown id 6 throws STREAM_STATE_ERROR,
        // while id 2 or odd id 3 returns quietly.
        boolean idMatchesRole = this.parity == 1 ? remainder == 0 : remainder == 1;
        if (idMatchesRole && i > this.maxOpenedStreamId.get()) {
            throw new TransportException(ErrorCode.STREAM_STATE_ERROR);
        }
    }
}
