/*
 * Turns frames queued by streams, the ACK generator and loss recovery into UDP datagrams on one
 * daemon thread per connection. Requests land in four SendRequestQueues indexed by level ordinal;
 * wake sets a flag under lock, and the thread then assembles packets within the congestion window,
 * protects each with this side's keys for its level, sends them as one datagram and registers them
 * with the RecoveryManager. The congestion controller reports bytes in flight back here, so freed
 * window wakes the thread; otherwise it sleeps until the next delayed send, at most one second.
 * start must be called once after construction.
 */
package app.send;

import java.io.IOException;
import java.net.DatagramPacket;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import app.core.Connection;
import app.core.EncryptionLevel;
import app.frame.Frame;
import tech.kwik.core.ack.GlobalAckGenerator;
import tech.kwik.core.cc.CongestionControlEventListener;
import tech.kwik.core.cc.CongestionController;
import tech.kwik.core.cc.NewRenoCongestionController;
import tech.kwik.core.common.PnSpace;
import tech.kwik.core.crypto.MissingKeysException;
import tech.kwik.core.frame.QuicFrame;
import tech.kwik.core.impl.Role;
import tech.kwik.core.packet.QuicPacket;
import tech.kwik.core.recovery.RecoveryManager;
import tech.kwik.core.recovery.RttEstimator;
import tech.kwik.core.send.GlobalPacketAssembler;
import tech.kwik.core.send.SendItem;
import tech.kwik.core.send.SendRequestQueue;

/**
 * A connection's sender: queues frames per encryption level, and a thread that assembles them
 * into packets (with ACKs), protects and sends them, and hands them to loss recovery, which calls
 * the frames' lost callbacks. It wakes on flush, on ACK timers and when congestion room frees up.
 */
public final class PacketSender implements FrameSender, tech.kwik.core.send.Sender, CongestionControlEventListener {
    public static final int MAX_PACKET_SIZE = 1232;

    final Connection connection;
    /**
     * Indexed by kwik level ordinal; send with this layer's EncryptionLevel indexes by its own
     * ordinal, which relies on both enums sharing one order.
     */
    final SendRequestQueue[] queues = new SendRequestQueue[4];
    public final GlobalAckGenerator ackGenerator;
    final GlobalPacketAssembler assembler;
    final CongestionController congestion;
    public final RecoveryManager recovery;
    final Thread thread = new Thread(this::run, "quic-sender");
    final Object lock = new Object();
    /**
     * Guarded by lock: wake sets it and the thread clears it before each pass, so a wake that
     * arrives during sendAll is not lost but forces another pass.
     */
    boolean signalled;
    /**
     * Volatile because stop sets it from another thread; once seen, the loop makes one more
     * sendAll pass and exits.
     */
    volatile boolean stopping;

    public PacketSender(Connection connection, Role role, Integer initialRtt) {
        this.connection = connection;
        for (tech.kwik.core.common.EncryptionLevel level : tech.kwik.core.common.EncryptionLevel.values()) {
            queues[level.ordinal()] = new SendRequestQueue(level);
        }
        ackGenerator = new GlobalAckGenerator(this);
        assembler = new GlobalPacketAssembler(connection.versionHolder, queues, ackGenerator);
        RttEstimator rtt = initialRtt == null ? new GranularRttEstimator() : new GranularRttEstimator(initialRtt);
        congestion = new NewRenoCongestionController(Connection.LOG, this);
        recovery = new RecoveryManager(role, rtt, congestion, this, Connection.LOG);
        thread.setDaemon(true);
    }

    /**
     * Measures RTT in whole milliseconds, where a loopback round trip can measure 0; the timer
     * granularity of 1 ms (RFC 9002) keeps the loss delay derived from it above 0.
     */
    static final class GranularRttEstimator extends RttEstimator {
        GranularRttEstimator() {
            super(Connection.LOG);
        }

        GranularRttEstimator(int initialRtt) {
            super(Connection.LOG, initialRtt);
        }

        @Override
        public int getLatestRtt() {
            // A measured 0 ms is reported as 1 ms; larger values pass through unchanged.
            return Math.max(1, super.getLatestRtt());
        }
    }

    public void start() {
        thread.start();
    }

    /** Sends what is queued (a CONNECTION_CLOSE, say), then ends the thread and loss recovery. */
    public void stop() {
        stopping = true;
        wake();
        // A thread that never started, or has ended, will not stop recovery itself, so it is done
        // here; a live thread does it when run returns.
        if (!thread.isAlive()) {
            recovery.stopRecovery();
        }
    }

    public void enableAppLevel() {
        assembler.enableAppLevel();
    }

    /** Forgets a packet number space whose keys are discarded. */
    public void discard(PnSpace space) {
        // The assembler stops using the space first, then recovery and ACK tracking drop it, and
        // last the frames still queued at the matching level are cleared.
        assembler.stop(space);
        recovery.stopRecovery(space);
        ackGenerator.discard(space);
        queues[space.relatedEncryptionLevel().ordinal()].clear();
    }

    @Override
    public void send(Frame frame, EncryptionLevel level, Consumer lostCallback) {
        queues[level.ordinal()].addRequest((QuicFrame) frame, lostCallback);
    }

    @Override
    public void sendSupplied(Function<Integer, Frame> supplier, int minSize, EncryptionLevel level, Consumer lostCallback) {
        queues[level.ordinal()].addRequest(size -> (QuicFrame) supplier.apply(size), minSize, lostCallback);
    }

    @Override
    public void send(QuicFrame frame, tech.kwik.core.common.EncryptionLevel level) {
        send(frame, level, NO_RETRANSMIT);
    }

    @Override
    public void send(QuicFrame frame, tech.kwik.core.common.EncryptionLevel level, Consumer<QuicFrame> lostCallback) {
        queues[level.ordinal()].addRequest(frame, lostCallback);
    }

    @Override
    public void send(Function<Integer, QuicFrame> supplier, int minSize, tech.kwik.core.common.EncryptionLevel level, Consumer<QuicFrame> lostCallback) {
        queues[level.ordinal()].addRequest(supplier, minSize, lostCallback);
    }

    @Override
    public void setInitialToken(byte[] token) {
    }

    @Override
    public void sendAck(PnSpace space, int delay) {
        queues[space.relatedEncryptionLevel().ordinal()].addAckRequest(delay);
        // Only an immediate ACK (delay 0) wakes the thread; a delayed one goes out when the wait,
        // which follows the assembler's next delayed send time, runs out.
        if (delay == 0) {
            wake();
        }
    }

    @Override
    public void sendProbe(tech.kwik.core.common.EncryptionLevel level) {
        queues[level.ordinal()].addProbeRequest();
        wake();
    }

    @Override
    public void sendProbe(List<QuicFrame> frames, tech.kwik.core.common.EncryptionLevel level) {
        queues[level.ordinal()].addProbeRequest(frames);
        wake();
    }

    @Override
    public void packetProcessed(boolean expectingMore) {
        wake();
    }

    @Override
    public void datagramProcessed(boolean expectingMore) {
    }

    @Override
    public void flush() {
        wake();
    }

    @Override
    public void bytesInFlightIncreased(long bytes) {
    }

    @Override
    public void bytesInFlightDecreased(long bytes) {
        // Acked or lost bytes free window, so the thread gets to retry frames that did not fit
        // before.
        wake();
    }

    void wake() {
        synchronized (lock) {
            signalled = true;
            lock.notifyAll();
        }
    }

    void run() {
        try {
            while (true) {
                synchronized (lock) {
                    // Waits only if no wake is pending; an early or spurious return just costs one
                    // extra sendAll pass.
                    if (!signalled && !stopping) {
                        lock.wait(waitMillis());
                    }
                    signalled = false;
                }
                sendAll();
                if (stopping) {
                    break;
                }
                // Runs after every pass, and passes come at least about once a second because
                // waitMillis caps the wait.
                connection.checkIdle();
            }
        } catch (Throwable t) {
            // Any failure, including an interrupted wait or a socket IOException, ends the loop
            // and terminates the connection.
            connection.terminate(t);
        }
        recovery.stopRecovery();
    }

    long waitMillis() {
        long wait = assembler.nextDelayedSendTime()
                .map(time -> Duration.between(Instant.now(), time).toMillis()).orElse(1000L);
        // E.g. a send due in 30 ms waits 30; one already overdue (negative) waits 1; none pending,
        // or one due in 5 s, waits 1000.
        return Math.max(1, Math.min(wait, 1000));
    }

    void sendAll() throws IOException {
        while (true) {
            // Remaining window capped to int range, so a large long does not wrap to a negative
            // size.
            int room = (int) Math.min(congestion.remainingCwnd(), Integer.MAX_VALUE);
            List<SendItem> items = assembler.assemble(room, MAX_PACKET_SIZE,
                    connection.connectionIdManager.connectionId, connection.connectionIdManager.peerConnectionId);
            List<SendItem> protectedItems = new ArrayList<>();
            // A fresh MAX_PACKET_SIZE + 64 = 1296-byte buffer per round; the round's packets are
            // written back to back into it.
            ByteBuffer datagram = ByteBuffer.allocate(MAX_PACKET_SIZE + 64);
            for (SendItem item : items) {
                QuicPacket packet = item.getPacket();
                try {
                    // Each packet uses this side's keys for its own level, so packets of different
                    // levels can share the datagram.
                    datagram.put(packet.generatePacketBytes(connection.secrets.getOwnAead(packet.getEncryptionLevel())));
                    protectedItems.add(item);
                } catch (MissingKeysException e) {
                    // The level's keys are gone (or not there yet): the packet is not sent.
                }
            }
            // Ends the drain when nothing was assembled (the window is full or no queue has data)
            // or no packet could be protected.
            if (protectedItems.isEmpty()) {
                return;
            }
            Instant now = Instant.now();
            connection.socket.send(new DatagramPacket(datagram.array(), datagram.position(), connection.remoteAddress));
            for (SendItem item : protectedItems) {
                // Only written packets are registered, each with its lost callback and the one
                // shared send time, so recovery can hand lost frames back to their owners.
                recovery.packetSent(item.getPacket(), now, item.getPacketLostCallback());
            }
        }
    }
}
