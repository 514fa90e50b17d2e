/*
 * Tracks a connection's streams and the limits on how many streams the peer may open. Outgoing
 * streams are created by openStream once a connection permit is available, and in this class those
 * permits are released by grantConnectionCredit. Incoming frames go through dispatchFrame, which
 * creates peer streams within localWindowLimit or remoteWindowLimit. When a peer stream finishes,
 * dispatchFrame calls updateWindow to raise the matching limit by one stream. updateWindow keeps
 * at most one count frame pending per direction, guarded by the two pending flags, which the
 * create*WindowFrame methods clear when the frame is built.
 */
package app.stream;

import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.function.Function;

import app.core.Connection;
import app.core.ConnectionSettings;
import app.core.ErrorCode;
import app.core.FrameCallback;
import app.core.EncryptionLevel;
import app.core.StreamAction;
import app.core.StreamData;
import app.core.StreamHandle;
import app.core.StreamHandlerFactory;
import app.core.TransportException;

import app.error.UnexpectedCaseException;

import app.frame.Frame;
import app.frame.StreamCountFrame;
import app.frame.StreamFrame;

import app.send.FrameSender;
import app.send.Sender;

public final class Session {
    public final Connection parent;
    public final ConnectionSettings settings;
    public final Sender transport;
    public final StreamWindowState state;
    public final Function<StreamHandle, Consumer<StreamData>> listenerFactory;

    /**
     * Streams by id, both opened here and opened by the peer; dispatchFrame looks incoming frames
     * up here.
     */
    public final ConcurrentHashMap<Integer, Stream> streams = new ConcurrentHashMap<>();
    /**
     * Set while a frame from createRemoteWindowFrame is scheduled but not yet built, so repeated
     * updateWindow calls coalesce into one frame.
     */
    public final AtomicBoolean remoteWindowPending = new AtomicBoolean(false);

    /**
     * Role 1 opens even ids and accepts odd peer ids; any other value opens odd ids and accepts
     * even ones, as openStream and dispatchFrame compute.
     */
    public final int role;
    /**
     * Exclusive bound, in raw id units, for peer ids whose low bits are 2 or 3; it grows by 4 for
     * each finished such stream and is advertised divided by 4.
     */
    public final AtomicInteger localWindowLimit;

    public final AtomicBoolean localWindowPending = new AtomicBoolean(false);
    /**
     * Exclusive bound, in raw id units, for peer ids whose low bits are 0 or 1; it follows the
     * same rules as localWindowLimit.
     */
    public final AtomicInteger remoteWindowLimit;

    /**
     * Counts the streams opened here; index n becomes id 4n plus the role offset.
     */
    public final AtomicInteger nextStreamIndex = new AtomicInteger(0);
    /**
     * One permit for each stream this side may still open; openStream takes one permit per stream.
     */
    public final Semaphore connectionPermits;
    /**
     * Highest connection credit applied so far; each increase is released into connectionPermits.
     */
    public final AtomicLong connectionCredit = new AtomicLong(0);
    /**
     * Receives each increase of streamCredit as permits.
     */
    public final Semaphore streamPermits;
    public final AtomicLong streamCredit = new AtomicLong(0);

    public Session(
        Connection parent, 
        ConnectionSettings settings, 
        FrameSender transport, 
        StreamWindowState state, 
        int role, 
        int localWindowSize, 
        int remoteWindowSize, 
        Function listenerFactory
    ) {
        this.parent = parent;
        this.settings = settings;
        this.transport = transport;
        this.state = state;
        this.role = role;

        // With a size of 10, role 1 gets 40, which accepts peer ids 3, 7, ..., 39, and other roles
        // get 42, which accepts 2, 6, ..., 38; that is ten streams either way, and dividing by 4
        // gives 10 back.
        int defaultLocalStream = role != 1 ? 1 : 2;
        int localBaseWindow = localWindowSize * 4;
        this.localWindowLimit = new AtomicInteger(
            defaultLocalStream == 1 ? localBaseWindow + 2 : localBaseWindow
        );

        // Role 1 gets 4×size+1 (the peer's ids are 4n+1), others 4×size; integer division by 4
        // drops the extra again.
        int defaultRemoteStream = role == 1 ? 2 : 1;
        int remoteBaseWindow = remoteWindowSize * 4;
        if (defaultRemoteStream == 2) {
            remoteBaseWindow += 1;
        }
        this.remoteWindowLimit = new AtomicInteger(remoteBaseWindow);

        // Both semaphores start empty, so openStream times out until grantConnectionCredit
        // releases permits.
        this.connectionPermits = new Semaphore(0);
        this.streamPermits = new Semaphore(0);
        this.listenerFactory = listenerFactory;
    }

    /**
     * Waits up to 5 units of timeUnit for a connection permit. On timeout or interruption the
     * future fails and no id is used. Otherwise the stream is registered in streams before the
     * already-completed future is returned. The stream uses the factory passed here, not the
     * field.
     */
    public final CompletableFuture openStream(
        StreamHandlerFactory listenerFactory, 
        TimeUnit timeUnit
    ) {
        CompletableFuture<Stream> future = new CompletableFuture<>();

        try {
            boolean acquired = connectionPermits.tryAcquire(5L, timeUnit);
            if (!acquired) {
                future.completeExceptionally(new TimeoutException());
                return future;
            }
        } catch (InterruptedException interruptedException) {
            future.completeExceptionally(interruptedException);
            return future;
        }

        int index = nextStreamIndex.getAndIncrement();
        // Example: index 2 gives id 8 for role 1 and id 9 otherwise, so ids opened here always
        // have low bits 0 or 1.
        int startingId = (index << 2) + (role == 1 ? 0 : 1);

        Stream stream = new Stream(parent, settings, startingId, transport, state, listenerFactory);
        streams.put(startingId, stream);
        future.complete(stream);

        return future;
    }

    /**
     * Raises the limit that matches the id's low bits by 4 raw units, which is one stream, and
     * schedules a count frame unless one is already pending. FlowFunction builds that frame later,
     * so it carries the limit as it stands at build time. The 9 passed to sendSupplied is the same
     * minimum that the frame builders check.
     */
    public final void updateWindow(int streamId) {
        int pattern = streamId % 4;
        boolean hasPattern = pattern > 1;

        var transport = this.transport;
        if (hasPattern) {
            localWindowLimit.getAndAdd(4);

            AtomicBoolean pending = remoteWindowPending;
            // getAndSet returns the old flag, so only the first caller after the flag was cleared
            // schedules a frame.
            if (!pending.getAndSet(true)) {
                FlowFunction windowFunction = new FlowFunction(this, 0);
                EncryptionLevel mode = EncryptionLevel.App;
                FrameConsumer consumer = new FrameConsumer(this, 0);
                FrameSender tcpTransport = (FrameSender) transport;
                tcpTransport.sendSupplied(windowFunction, 9, mode, consumer);
            }
        } else {
            remoteWindowLimit.getAndAdd(4);

            AtomicBoolean pending = localWindowPending;
            if (!pending.getAndSet(true)) {
                FlowFunction windowFunction = new FlowFunction(this, 1);
                EncryptionLevel mode = EncryptionLevel.App;
                FrameConsumer consumer = new FrameConsumer(this, 1);
                FrameSender tcpTransport = (FrameSender) transport;
                tcpTransport.sendSupplied(windowFunction, 9, mode, consumer);
            }
        }
    }

    /**
     * Example for role 0 with a remoteWindowSize of 10: remoteWindowLimit is 40, so peer id 36 is
     * accepted and id 40 fails with STREAM_LIMIT_ERROR.
     */
    public final void dispatchFrame(StreamFrame frame) throws TransportException {
        int streamId = frame.streamId;
        // True for ids the peer opens: odd ids for role 1, even ids otherwise.
        boolean samePolarity = (streamId % 2) == (role == 1 ? 1 : 0);
        boolean endStream = frame.isFinal;

        ConcurrentHashMap<Integer, Stream> map = streams;
        Stream stream = map.get(streamId);

        if (stream != null) {
            boolean wasFinished = stream.finished.get();
            stream.receiveFrame(frame);
            // Only a peer stream that finishes with this frame frees room for another.
            if (!wasFinished && stream.finished.get() && samePolarity) {
                updateWindow(streamId);
            }
            return;
        }

        // A frame for an unknown id of this side's own polarity is dropped without error.
        if (!samePolarity) {
            return;
        }

        int parity = streamId % 4;
        boolean upperRange = parity > 1;
        AtomicInteger localLimit = localWindowLimit;
        boolean localValid = upperRange && streamId < localLimit.get();

        boolean lowerRange = parity < 2;
        AtomicInteger remoteLimit = remoteWindowLimit;
        boolean remoteValid = lowerRange && streamId < remoteLimit.get();

        // Each id is checked only against the limit for its low bits; if neither matches, the peer
        // went past the advertised limit.
        if (!localValid && !remoteValid) {
            throw new TransportException(ErrorCode.STREAM_LIMIT_ERROR);
        }

        Stream newStream = new Stream(parent, settings, streamId, transport, state, listenerFactory);
        map.put(streamId, newStream);
        newStream.receiveFrame(frame);

        // A peer stream that its first frame already finishes frees its slot at once.
        if (newStream.finished.get()) {
            updateWindow(streamId);
        }
    }

    /**
     * Applies StreamAction(9) to every registered stream; the map itself is not changed.
     */
    public final void closeAllStreams() {
        streams.values().forEach(new StreamAction(9));
    }

    /**
     * Rebuilds a count frame in the same direction as the given frame, which must be a
     * StreamCountFrame, and sends it. The new frame carries the current limit, not the old value.
     * Integer.MAX_VALUE passes the size check. The remote direction is sent with a FrameConsumer,
     * so a frame handed back to that consumer returns here.
     */
    public final void sendFrame(Frame frame) {
        boolean localPending = ((StreamCountFrame) frame).bidirectional;
        if (localPending) {
            StreamCountFrame windowFrame = createLocalWindowFrame(Integer.MAX_VALUE);
            EncryptionLevel mode = EncryptionLevel.App;
            Consumer consumer = new FrameCallback(6, this);
            FrameSender tcpTransport = (FrameSender) transport;
            tcpTransport.send(windowFrame, mode, consumer);
        } else {
            StreamCountFrame windowFrame = createRemoteWindowFrame(Integer.MAX_VALUE);
            EncryptionLevel mode = EncryptionLevel.App;
            FrameConsumer consumer = new FrameConsumer(this, 2);
            FrameSender tcpTransport = (FrameSender) transport;
            tcpTransport.send(windowFrame, mode, consumer);
        }
    }

    /**
     * Sizes below 9 throw UnexpectedCaseException. The flag is cleared before the limit is read,
     * so an updateWindow that runs after the read still schedules its own frame.
     */
    public final StreamCountFrame createRemoteWindowFrame(int size) {
        boolean sufficient = size >= 9;
        if (!sufficient) {
            throw new UnexpectedCaseException();
        }

        remoteWindowPending.set(false);

        AtomicInteger limit = localWindowLimit;
        int advertised = limit.get();
        // Example: a limit of 44 is sent as 11.
        int adjusted = advertised / 4;
        return new StreamCountFrame(adjusted, false);
    }

    /**
     * The mirror of createRemoteWindowFrame for remoteWindowLimit; the frame is marked
     * bidirectional.
     */
    public final StreamCountFrame createLocalWindowFrame(int len) {
        boolean sufficient = len >= 9;
        if (!sufficient) {
            throw new UnexpectedCaseException();
        }

        localWindowPending.set(false);

        AtomicInteger limit = remoteWindowLimit;
        int advertised = limit.get();
        int adjusted = advertised / 4;
        return new StreamCountFrame(adjusted, true);
    }

    /**
     * Example: with credit at 3, a new value of 10 sets credit to 10 and releases 7 permits; a
     * later value of 8 changes nothing.
     */
    public final void grantStreamCredit(long newValue) {
        AtomicLong credit = streamCredit;
        long current = credit.get();

        // Lower or equal values are ignored, so credit never shrinks.
        boolean synchronized_ = newValue > current;
        if (synchronized_) {
            credit.set(newValue);
            long intCeiling = 2147483647L;
            // Only the increase is released, clamped because Semaphore.release takes an int.
            int released = (int) Math.min(newValue - current, intCeiling);
            streamPermits.release(released);
        } else {
            Objects.toString(credit);
        }
    }

    /**
     * Each permit lets one openStream call proceed; raising credit from 0 to 5 allows five more
     * streams.
     */
    public final void grantConnectionCredit(long newValue) {
        AtomicLong credit = connectionCredit;
        long current = credit.get();

        // Same rule as stream credit: only a larger value is applied, releasing the increase.
        boolean synchronized_ = newValue > current;
        if (synchronized_) {
            credit.set(newValue);
            long intCeiling = 2147483647L;
            int released = (int) Math.min(newValue - current, intCeiling);
            connectionPermits.release(released);
        } else {
            Objects.toString(credit);
        }
    }
}
