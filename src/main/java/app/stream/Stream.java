/*
 * Runs both directions of one stream. Incoming StreamFrames go through receiveFrame, which buffers
 * them in pendingFrames and delivers contiguous bytes to the listener. It also widens receiveLimit
 * and sends a StreamLimitFrame once the growth passes windowThreshold. Outgoing data is queued as
 * PendingWrite entries by write and close, and flushWrites registers a frame supplier with the
 * transport. pollFrame cuts the next StreamFrame from the queue, bounded by this stream's offsets
 * and the shared credit counters in StreamWindowState. The constructor creates this stream's
 * entries in that shared state; they are removed when the final frame is built or by dispose.
 */
package app.stream;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;
import java.util.function.Function;

import app.core.Connection;
import app.core.ConnectionSettings;
import app.core.QueueAction;
import app.core.EncryptionLevel;
import app.core.StreamData;
import app.core.StreamHandle;
import app.core.ErrorCode;
import app.core.TransportException;

import app.enums.EnumSupport;

import app.error.UnexpectedCaseException;

import app.frame.ConnectionLimitFrame;
import app.frame.Frame;
import frames.StreamLimitFrame;
import app.frame.StreamFrame;
import app.frame.StreamSignalFrame;

import app.func.IntUpdate;

import app.send.FrameSender;
import app.send.Sender;

import app.util.NetUtil;

public final class Stream implements StreamHandle, StreamControl {

    public final int streamId;
    /**
     * Offset up to which bytes have been delivered to the listener.
     */
    public long readOffset = 0;
    /**
     * receiveFrame adds every delivered byte to this, so the window slides along with readOffset.
     */
    public long receiveLimit;
    public final long windowThreshold;
    /**
     * The receiveLimit value last sent in a StreamLimitFrame; it starts at the initial window.
     */
    public long lastUpdateOffset;
    public final Connection owner;
    public final Sender transport;
    public final StreamWindowState sharedState;
    public final Consumer<StreamData> listener;

    public final ConcurrentHashMap<String, Object> attributes = new ConcurrentHashMap<>();
    public final AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * Holds received frames not yet fully delivered. receiveFrame walks the set in its order and
     * stops at the first frame that starts past readOffset, so the ordering must put lower offsets
     * first.
     */
    public final TreeSet pendingFrames = new TreeSet<>();
    public static final int ZERO_VALUE = 0;
    // Queued as the last write to mark the end of the stream.
    public final ByteBuffer emptyBuffer = ByteBuffer.allocate(0);

    /**
     * Serializes flushWrites registrations; the lock is reentrant, so a nested call on the thread
     * that holds it does not block.
     */
    public final ReentrantLock writeLock = new ReentrantLock();
    /**
     * The writeOffset at which a blocked signal was last supplied; pollFrame does not repeat the
     * signal while the offset stays the same.
     */
    public long lastAdvertisedOffset;

    public final ConcurrentLinkedDeque<PendingWrite> writeQueue = new ConcurrentLinkedDeque<>();
    /**
     * Stream offset of the next byte that pollFrame will emit.
     */
    public final AtomicLong writeOffset = new AtomicLong(0);
    public final AtomicBoolean closed = new AtomicBoolean(false);
    /**
     * Set by dispose; after that, pollFrame and the static sendFrame do nothing.
     */
    public final AtomicBoolean reset = new AtomicBoolean(false);
    public final AtomicLong resetErrorCode = new AtomicLong();
    /**
     * Bytes queued by write and not yet copied into a frame; the close marker adds nothing.
     */
    public final AtomicInteger pendingBytes;

    /**
     * Registers itself in the shared state first. The listener is built last because the factory
     * receives this stream.
     */
    public Stream(
        Connection connection, 
        ConnectionSettings config, 
        int id, 
        Sender transport, 
        StreamWindowState state,
        Function<StreamHandle, Consumer<StreamData>> factory
    ) {
        this.owner = connection;
        this.streamId = id;
        this.transport = transport;
        this.sharedState = state;
        this.pendingBytes = new AtomicInteger();

        state.streamHandlers.put(id, this);

        var seenOffsets = state.lastSeenOffsets;
        // The per-stream offsets are seeded only the first time an id is seen, so a new Stream for
        // a known id keeps the existing entries.
        if (!seenOffsets.containsKey(id)) {
            AtomicLong offsetSource;
            // Unidirectional ids start from recvWindow. Other ids choose between sendWindow and lastReceived
            // by parity and the low id bits.
            if (isUnidirectional()) {
                offsetSource = state.recvWindow;
            } else if ((state.parity == 1 && (id & 3) == 0) || (state.parity == 2 && (id & 3) == 1)) {
                offsetSource = state.sendWindow;
            } else if ((state.parity == 1 && (id & 3) == 1) || (state.parity == 2 && (id & 3) == 0)) {
                offsetSource = state.lastReceived;
            } else {
                // Reached when parity is neither 1 nor 2, because a bidirectional id always has low
                // bits 0 or 1.
                throw new UnexpectedCaseException();
            }
            // The chosen counter's current value becomes this id's lastSeenOffsets entry, and
            // lastAckedOffsets starts at 0; pollFrame bounds sending by the difference between
            // them.
            seenOffsets.put(id, offsetSource.get());
            state.lastAckedOffsets.put(id, 0L);
        }

        state.maxOpenedStreamId.updateAndGet(new IntUpdate(id, 1));

        // receiveLimit is the highest incoming offset accepted, starting at the window this side
        // advertised; receiveFrame rejects frames that end past it.
        receiveLimit = config.streamWindow;
        lastUpdateOffset = receiveLimit;

        // A window update is sent once more than a tenth of the initial window was consumed.
        long rawThreshold = (long) ((float) receiveLimit * 0.1f);
        // Example: a streamWindow of 1000 gives a threshold of 100.
        windowThreshold = rawThreshold;

        listener = factory.apply(this);
    }

    /**
     * Example with readOffset at 10: a frame covering [5, 15) is trimmed to [10, 15) and
     * delivered, while a frame at 20 stays in pendingFrames until the gap is filled.
     */
    public final void receiveFrame(StreamFrame frame) throws TransportException {
        long currentOffset = frame.offset;
        // Example: with receiveLimit at 100, a frame at offset 90 with length 20 ends at 110 and
        // fails.
        long currentLimit = currentOffset + (long) frame.length;

        // A negative offset, a length that wraps the end below the start, or an end beyond the
        // current limit breaks flow control.
        if (currentOffset < 0L || currentLimit < currentOffset || currentLimit > receiveLimit) {
            throw new TransportException(ErrorCode.FLOW_CONTROL_ERROR);
        }

        // A frame that ends at or before readOffset is a duplicate and is not stored, unless it
        // brings the end of a stream that has not finished.
        boolean alreadyConsumed = currentLimit <= readOffset && (!frame.isFinal || finished.get());
        boolean newDataAvailable = !alreadyConsumed;

        if (newDataAvailable) {
            pendingFrames.add(frame);
        }

        if (newDataAvailable) {
            boolean finalSeen = false;
            int totalDelivered = 0;

            // Delivers every frame that starts at or before readOffset and either extends it or is
            // the final frame ending exactly there.
            for (Object obj : pendingFrames) {
                StreamFrame pending = (StreamFrame) obj;
                long pendingOffset = pending.offset;

                if (pendingOffset > readOffset) {
                    break;
                } else {
                    long endOffset = pendingOffset + (long) pending.length;
                    if (endOffset > readOffset || (pending.isFinal && endOffset == readOffset)) {
                        // A frame that overlaps delivered data passes on only its new bytes.
                        if (pendingOffset < readOffset) {
                            pending = new StreamFrame(streamId, readOffset, Arrays.copyOfRange(pending.data,
                                    (int) (readOffset - pendingOffset), pending.length), pending.isFinal);
                        }
                        int length = pending.length;
                        totalDelivered += length;

                        // A listener failure is caught and ignored, so readOffset still advances
                        // past the frame.
                        try {
                            listener.accept(new PayloadFrame(this, pending));
                        } catch (Throwable throwable) {
                            throwable.getMessage();
                        }

                        readOffset = pending.offset + (long) pending.length;

                        if (pending.isFinal) {
                            finalSeen = true;
                        }
                    }
                }
            }

            // Drop frames whose data has been fully delivered.
            Iterator<?> iterator = pendingFrames.iterator();
            // Removes fully delivered frames from the front only; the first frame still needed
            // ends the sweep.
            while (true) {
                if (iterator.hasNext()) {
                    StreamFrame next = (StreamFrame) iterator.next();
                    if (next.offset + (long) next.length <= readOffset) {
                        iterator.remove();
                        continue;
                    }
                }
                break;
            }

            // Example: with a window of 1000 and a threshold of 100, deliveries of 60 and then 50
            // reach 1110, which is 110 past lastUpdateOffset. StreamLimitFrame(1110) is then sent
            // and flushed, and lastUpdateOffset becomes 1110.
            if (totalDelivered > 0) {
                long newLimit = receiveLimit + (long) totalDelivered;
                receiveLimit = newLimit;
                long delta = newLimit - lastUpdateOffset;
                long threshold = windowThreshold;

                if (delta > threshold) {
                    StreamLimitFrame windowFrame = new StreamLimitFrame(streamId, receiveLimit);
                    EncryptionLevel type = EncryptionLevel.App;
                    StreamEventHandler handler = new StreamEventHandler(this, 6);
                    FrameSender tcpTransport = (FrameSender) transport;
                    tcpTransport.send(windowFrame, type, handler);
                    tcpTransport.flush();
                    lastUpdateOffset = receiveLimit;
                }
            }

            // finished is written only once nothing remains buffered, and it takes the value seen
            // during this call.
            if (pendingFrames.isEmpty()) {
                finished.set(finalSeen);
            }
        }
    }

    /**
     * Bit 0x2 of the id marks a unidirectional stream, e.g. ids 2, 3, 6 and 7.
     */
    public final boolean isUnidirectional() {
        return (this.streamId & 0x2) == 2;
    }

    /**
     * Returns the next outgoing StreamFrame, or null when the stream is reset, the queue is empty,
     * the credit entries are missing, or no byte can be sent. threshold bounds the frame,
     * including its overhead.
     */
    public final StreamFrame pollFrame(int threshold) {
        if (reset.get()) {
            return null;
        }

        ConcurrentLinkedDeque<PendingWrite> writeQueue = this.writeQueue;
        if (writeQueue.isEmpty()) {
            return null;
        }

        StreamWindowState headerSize = sharedState;
        ConcurrentHashMap<Integer, Long> ackedOffsets = headerSize.lastAckedOffsets;
        Long ackedOffset = ackedOffsets.get(streamId);
        ConcurrentHashMap<Integer, Long> seenOffsets = headerSize.lastSeenOffsets;
        Long seenOffset = seenOffsets.get(streamId);
        AtomicLong availableBytes = headerSize.ackSeq;
        AtomicLong requestedBytes = headerSize.lastAckSeq;

        // minAck is acked + min(seen - acked, ackSeq - lastAckSeq). Example: acked 100, seen 1000,
        // ackSeq 5000 and lastAckSeq 4800 give 100 + min(900, 200) = 300. Missing entries leave
        // -1, which returns null.
        long minAck = -1L;
        if (ackedOffset != null && seenOffset != null) {
            long baseOffset = ackedOffset;
            long stagedDiff = seenOffset - baseOffset;
            long availableDiff = availableBytes.get() - requestedBytes.get();
            minAck = ((stagedDiff > availableDiff) ? availableDiff : stagedDiff) + baseOffset;
        }

        if (minAck < 0L) {
            return null;
        }

        AtomicInteger bufferSize = pendingBytes;
        int remainingBytes = bufferSize.get();
        AtomicLong writeSegment = this.writeOffset;
        long currentWriteOffset = writeSegment.get();

        // A frame is built when credit reaches past writeOffset, or when no data bytes are queued
        // so that only the close marker can remain; otherwise credit blocks the stream.
        if (minAck > currentWriteOffset || remainingBytes == 0) {
            // If every encoded length is one byte, a threshold of 100 allows 100 - 4 - 1 = 95
            // payload bytes, further capped by pendingBytes.
            int headerSlack = NetUtil.encodedLength(streamId) + 1;
            int baseOverhead = headerSlack + NetUtil.encodedLength(currentWriteOffset);
            int nextOverhead = baseOverhead + NetUtil.encodedLength(0) + 0;
            int calculatedLimit = remainingBytes;
            int maxPacketSize = Integer.min(calculatedLimit, threshold - nextOverhead - 1);

            long totalAvailable = maxPacketSize + currentWriteOffset;
            ConcurrentHashMap<Integer, Long> ackRegistry = headerSize.lastAckedOffsets;
            
            Long currentAck = ackRegistry.get(streamId);
            Long latestSeen = seenOffsets.get(streamId);

            // Takes credit: this stream's acked entry and the shared lastAckSeq both advance by
            // the smaller of the room up to this frame's end and the available credit. Example:
            // writeOffset 100, acked 100, a cap of 95 and credit of 200 give growth 95, so
            // lastAckSeq rises by 95 and acked becomes 195.
            long advancedOffset = -1L;
            if (currentAck != null && latestSeen != null) {
                long unackedDiff = latestSeen - currentAck;
                long availabilityDiff = availableBytes.get() - requestedBytes.get();
                
                long chosenDiff = (unackedDiff > availabilityDiff) ? availabilityDiff : unackedDiff;
                long allowedGrowth = totalAvailable - currentAck;
                long actualGrowth = Long.min(allowedGrowth, chosenDiff);

                // Thrown when the acked entry is already past writeOffset plus the payload cap.
                if (allowedGrowth < 0L) {
                    throw new IllegalArgumentException();
                }

                requestedBytes.getAndAdd(actualGrowth);
                advancedOffset = currentAck + actualGrowth;
                ackRegistry.put(streamId, advancedOffset);
            }

            // How far the taken credit reaches past writeOffset; missing entries leave
            // advancedOffset at -1, which makes this negative and returns null.
            int bytesLeft = (int) (advancedOffset - currentWriteOffset);
            if (bytesLeft < 0) {
                return null;
            }

            int finalSize = Integer.min(bytesLeft, maxPacketSize);
            byte[] segmentBuffer = new byte[finalSize];
            int writeIndex = 0;

            // Whole buffers are copied and their write futures completed. A buffer that does not
            // fit gives only freeSpace bytes, and its position moves past them so the rest goes
            // into a later frame. finalSize is at most pendingBytes, so the loop stops when the
            // data runs out and leaves the close marker for the check below.
            while (writeIndex < finalSize && !writeQueue.isEmpty()) {
                PendingWrite head = writeQueue.peek();
                
                if (head != null) {
                    ByteBuffer bufferSource = head.buffer;
                    int sourceBytes = bufferSource.remaining();
                    int freeSpace = finalSize - writeIndex;

                    if (sourceBytes <= freeSpace) {
                        writeIndex += bufferSource.remaining();
                        int batchSize = bufferSource.remaining();
                        bufferSource.get(segmentBuffer, writeIndex - batchSize, batchSize);

                        PendingWrite done = writeQueue.poll();
                        if (done != null) {
                            done.completion.complete(this);
                        }
                    } else {
                        bufferSource.get(segmentBuffer, writeIndex, freeSpace);
                        writeIndex = finalSize;
                    }
                }
            }

            boolean closing = false;
            if (!writeQueue.isEmpty()) {
                PendingWrite peek = writeQueue.peek();
                Objects.requireNonNull(peek);
                
                // The comparison is by identity, so only the marker queued by close counts, not a
                // zero-length write.
                if (peek.buffer == emptyBuffer) {
                    PendingWrite poll = writeQueue.poll();
                    Objects.requireNonNull(poll);
                    poll.completion.complete(this);
                    closing = true;
                }
            }

            // A frame is returned only if it carries bytes or ends the stream.
            if (writeIndex != 0 || closing) {
                bufferSize.getAndAdd(writeIndex * -1);
                
                // The array is trimmed when the queue ran out before finalSize was reached.
                byte[] finalBuffer = (writeIndex < finalSize) 
                    ? Arrays.copyOfRange(segmentBuffer, 0, writeIndex) 
                    : segmentBuffer;

                StreamFrame resultFrame = new StreamFrame(streamId, currentWriteOffset, finalBuffer, closing);
                writeSegment.getAndAdd(writeIndex);

                // If data is still queued, the transport is asked for another frame.
                if (!writeQueue.isEmpty()) {
                    flushWrites();
                }

                // After the final frame, this id's shared entries are removed, so later calls
                // return null at the minAck check.
                if (resultFrame.isFinal) {
                    headerSize.streamHandlers.remove(streamId);
                    ackRegistry.remove(streamId);
                    seenOffsets.remove(streamId);
                }

                return resultFrame;
            }
        } else {
            // Credit blocks the queued bytes: a SnapshotMapper(3) frame is supplied once per
            // writeOffset, and lastAdvertisedOffset suppresses repeats.
            if (currentWriteOffset != lastAdvertisedOffset) {
                lastAdvertisedOffset = currentWriteOffset;
                SnapshotMapper mapper = new SnapshotMapper(this, 3);
                int sizeHint = NetUtil.encodedLength(streamId) + 1 + 8;
                EncryptionLevel type = EncryptionLevel.App;
                StreamEventHandler handler = new StreamEventHandler(this, 5);
                FrameSender dataTransport = (FrameSender) transport;
                dataTransport.sendSupplied(mapper, sizeHint, type, handler);
                dataTransport.flush();
            }
        }

        return null;
    }

    /**
     * Registers a SnapshotMapper(this, 0) supplier with size 20 and flushes, holding writeLock so
     * that concurrent callers register one at a time.
     */
    public final void flushWrites() {
        Sender transport = this.transport;
        ReentrantLock guard = this.writeLock;
        guard.lock();

        try {
            SnapshotMapper mapper = new SnapshotMapper(this, 0);
            EncryptionLevel type = EncryptionLevel.App;
            StreamEventHandler handler = new StreamEventHandler(this, 0);
            FrameSender dataTransport = (FrameSender) transport;
            dataTransport.sendSupplied(mapper, 20, type, handler);
            dataTransport.flush();
        } finally {
            guard.unlock();
        }
    }

    /**
     * Queues the bytes and asks for a frame; the future completes with this stream once pollFrame
     * has copied the whole buffer. After close or reset, the future fails at once with an
     * IOException.
     */
    @Override
    public final CompletableFuture<StreamHandle> write(byte[] data) {
        CompletableFuture<StreamHandle> future = new CompletableFuture<>();

        if (closed.get() || reset.get()) {
            String status = closed.get() ? "already closed" : "is reset";
            future.completeExceptionally(new IOException("output stream ".concat(status)));
            return future;
        }

        PendingWrite pending = new PendingWrite(ByteBuffer.wrap(data), future);
        writeQueue.add(pending);
        pendingBytes.getAndAdd(data.length);
        flushWrites();
        return future;
    }

    /**
     * Queues the zero-length close marker behind any pending data; its future completes when
     * pollFrame emits the final frame. A repeated close, or a close after reset, completes at
     * once.
     */
    @Override
    public final CompletableFuture<StreamHandle> close() {
        CompletableFuture<StreamHandle> future = new CompletableFuture<>();

        if (!closed.get() && !reset.get()) {
            PendingWrite pending = new PendingWrite(emptyBuffer, future);
            writeQueue.add(pending);
            flushWrites();
            closed.set(true);
        } else {
            future.complete(this);
        }

        return future;
    }

    /**
     * Supplies a SnapshotMapper(this, 1) frame and flushes, then disposes the stream, which sets
     * reset and empties the write queue.
     */
    @Override
    public final void sendReset() {
        SnapshotMapper mapper = new SnapshotMapper(this, 1);
        EncryptionLevel type = EncryptionLevel.App;
        StreamEventHandler handler = new StreamEventHandler(this, 2);
        ((FrameSender) transport).sendSupplied(mapper, 20, type, handler);
        ((FrameSender) transport).flush();
        dispose();
    }

    /**
     * Skipped once receiveFrame has marked the receive side finished.
     */
    @Override
    public final void sendStopSending() {
        if (!finished.get()) {
            StreamSignalFrame stopSending = new StreamSignalFrame(streamId, 0L);
            EncryptionLevel type = EncryptionLevel.App;
            StreamEventHandler handler = new StreamEventHandler(this, 1);
            FrameSender tcpTransport = (FrameSender) transport;
            tcpTransport.send(stopSending, type, handler);
            tcpTransport.flush();
        }
    }

    @Override
    public final Object getAttribute(String key) {
        return attributes.get(key);
    }

    @Override
    public final int getId() {
        return streamId;
    }

    @Override
    public final void setAttribute(Object value, String key) {
        attributes.put(key, value);
    }

    @Override
    public final Connection getConnection() {
        return owner;
    }

    /**
     * Marks the stream reset, applies QueueAction(7) to every queued write before clearing the
     * queue, and drops this id from the three shared maps; from then on pollFrame returns null.
     */
    public final void dispose() {
        reset.compareAndSet(false, true);

        var pending = writeQueue;
        pending.forEach(new QueueAction(7));
        pending.clear();

        var shared = sharedState;
        shared.streamHandlers.remove(streamId);
        shared.lastAckedOffsets.remove(streamId);
        shared.lastSeenOffsets.remove(streamId);
    }

    @Override
    public final String toString() {
        return "Stream " + streamId;
    }

    /** Credit was raised: pull the queued writes again. */
    @Override
    public final void onLimitRaised() {
        flushWrites();
    }

    /**
     * Static counterpart of the blocked-signal path in pollFrame. It supplies a
     * SnapshotMapper(stream, 3) frame sized for the encoded id plus 1 plus 8 bytes and flushes.
     * Unlike pollFrame, it does not check lastAdvertisedOffset.
     */
    public static void scheduleSend(Stream stream) {
        SnapshotMapper adapter = new SnapshotMapper(stream, 3);
        int headerSize = NetUtil.encodedLength(stream.streamId) + 1;
        int totalSize = headerSize + 8;
        EncryptionLevel mode = EncryptionLevel.App;
        StreamCallbackHandler handler = new StreamCallbackHandler(stream, 2);
        FrameSender transport = (FrameSender) stream.transport;
        transport.sendSupplied(adapter, totalSize, mode, handler);
        transport.flush();
    }

    /**
     * Sends the frame with StreamCallbackHandler(stream, 0) unless the stream is reset; it does
     * not flush.
     */
    public static void sendFrame(Stream stream, Frame frame) {
        if (!stream.reset.get()) {
            EncryptionLevel mode = EncryptionLevel.App;
            StreamCallbackHandler handler = new StreamCallbackHandler(stream, 0);
            ((FrameSender) stream.transport).send(frame, mode, handler);
            frame.toString();
        }
    }

    /**
     * Type 2 is chosen when this id's acked and seen entries are equal (two missing entries count
     * as equal), type 1 when ackSeq equals lastAckSeq, and type 3 otherwise. After mapping through
     * EnumSupport.ordinal, ordinal 0 gives a ConnectionLimitFrame with ackSeq, 1 gives a
     * StreamDataBlockedFrame with writeOffset, and any other value gives null.
     */
    public static Frame selectFrame(Stream stream) {
        StreamWindowState state = stream.sharedState;
        ConcurrentHashMap<Integer, Long> ackedOffsets = state.lastAckedOffsets;
        Long ackOffset = ackedOffsets.get(stream.streamId);
        ConcurrentHashMap<Integer, Long> parityMap = state.lastSeenOffsets;
        Long seenOffset = parityMap.get(stream.streamId);

        boolean isStalled = Objects.equals(ackOffset, seenOffset);
        AtomicLong latestSeq = state.ackSeq;

        int resultType = isStalled ? 2 : (latestSeq.get() == state.lastAckSeq.get() ? 1 : 3);
        int selected = EnumSupport.ordinal(resultType);

        return selected != 0 ? 
            (selected != 1 ? null : new app.frame.StreamDataBlockedFrame(stream.streamId, stream.writeOffset.get())) :
            new ConnectionLimitFrame(latestSeq.get());
    }

    /**
     * One queued write. pollFrame drains its buffer and completes completion with the stream once
     * the buffer, or the close marker, has been fully taken.
     */
    public static final class PendingWrite {
        public final ByteBuffer buffer;
        public final CompletableFuture<StreamHandle> completion;

        public PendingWrite(ByteBuffer buffer, CompletableFuture completion) {
            this.buffer = buffer;
            this.completion = completion;
        }

        public PendingWrite() {
            throw null;
        }
    }
}
