/*
 * Feeds StreamFrame objects to a server Session's dispatchFrame and checks the QUIC-style rules it
 * enforces. These are a cap on peer-opened streams, a per-stream receive window that grows as data
 * is read, and in-order delivery of data and stream ends to the consumer. A client session's
 * stream credit is checked as well. Outgoing frames go nowhere, and every accepted stream hands
 * its data to the shared received list.
 */
package app.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

import org.junit.Test;

import app.core.ConnectionSettings;
import app.core.EncryptionLevel;
import app.core.ErrorCode;
import app.core.StreamData;
import app.core.TransportException;
import app.frame.Frame;
import app.frame.StreamFrame;
import app.send.FrameSender;

/** Flow control and stream limits of the stream layer, fed frames as the connection does. */
public class StreamLayerTest {
    /**
     * Drops every outgoing frame, so the sessions here work without a network.
     */
    static final FrameSender NO_SEND = new FrameSender() {
        @Override public void send(Frame frame, EncryptionLevel level, Consumer lostCallback) { }
        @Override public void sendSupplied(Function<Integer, Frame> supplier, int minSize, EncryptionLevel level, Consumer lostCallback) { }
        @Override public void flush() { }
    };

    /**
     * The session's stream factory gives every stream received::add, so data delivered on any
     * stream lands here in delivery order.
     */
    final List<StreamData> received = new ArrayList<>();
    // A server-side session that lets the peer open 2 streams of each kind, 1000 bytes each.
    final Session server = new Session(null, new ConnectionSettings(2, 1000, 10_000, 1000), NO_SEND,
            new StreamWindowState(2), 2, 2, 2, stream -> (Consumer<StreamData>) received::add);

    @Test
    public void peerStreamsBeyondTheLimitAreRefused() throws Exception {
        server.dispatchFrame(new StreamFrame(0, 0, new byte[1], false));
        server.dispatchFrame(new StreamFrame(4, 0, new byte[1], false));
        // Ids step by four for one initiator and kind, so 0, 4 and 8 are the peer's first three
        // streams, and 8 goes over the limit of 2.
        assertRefused(new StreamFrame(8, 0, new byte[1], false), ErrorCode.STREAM_LIMIT_ERROR);
        // A finished peer stream frees room for exactly one more, however often its end arrives.
        server.dispatchFrame(new StreamFrame(0, 1, new byte[0], true));
        server.dispatchFrame(new StreamFrame(0, 1, new byte[0], true));
        server.dispatchFrame(new StreamFrame(8, 0, new byte[1], false));
        // Stream 8 took the freed slot, so 12 is again one too many.
        assertRefused(new StreamFrame(12, 0, new byte[1], false), ErrorCode.STREAM_LIMIT_ERROR);
    }

    @Test
    public void dataBeyondTheReceiveWindowIsAFlowControlError() throws Exception {
        // Out of order, so nothing is delivered and the window stays at its first 1000 bytes.
        server.dispatchFrame(new StreamFrame(0, 400, new byte[600], false));
        // The frame at 400 with 600 bytes ends exactly at 1000 and is allowed; the one at 500 with
        // 501 bytes ends at 1001, one byte past the window.
        assertRefused(new StreamFrame(0, 500, new byte[501], false), ErrorCode.FLOW_CONTROL_ERROR);
    }

    @Test
    public void anEndWithoutDataIsDeliveredInOrder() throws Exception {
        server.dispatchFrame(new StreamFrame(0, 3, new byte[0], true));
        // The end at offset 3 was held until bytes 0 to 2 arrived, then delivered after them as a
        // separate, empty final item.
        server.dispatchFrame(new StreamFrame(0, 0, new byte[] {1, 2, 3}, false));
        assertEquals(2, received.size());
        assertArrayEquals(new byte[] {1, 2, 3}, received.get(0).getData().array());
        assertFalse(received.get(0).isFinal());
        assertTrue(received.get(1).isFinal());
        assertTrue(server.streams.get(0).finished.get());
    }

    @Test
    public void aResentFrameThatOverlapsDeliveredDataDeliversOnlyItsNewBytes() throws Exception {
        server.dispatchFrame(new StreamFrame(0, 0, new byte[] {1, 2, 3}, false));
        server.dispatchFrame(new StreamFrame(0, 0, new byte[] {1, 2, 3, 4, 5}, false));
        assertEquals(2, received.size());
        // Only bytes 4 and 5 were new; the frame that follows ends at offset 5 plus 1001, which is
        // 1006, one past the grown limit of 1005.
        assertArrayEquals(new byte[] {4, 5}, received.get(1).getData().array());
        // The window grew by the 5 bytes read, so data may end at 1005 and not beyond.
        assertRefused(new StreamFrame(0, 5, new byte[1001], false), ErrorCode.FLOW_CONTROL_ERROR);
    }

    @Test
    public void streamCreditGrowsByTheIncreaseOnly() throws Exception {
        Session client = new Session(null, new ConnectionSettings(), NO_SEND, new StreamWindowState(1), 1, 2, 2, null);
        client.grantConnectionCredit(2);
        client.grantConnectionCredit(3);
        // Granting 3 after 2, and 3 again, raises the credit to 3 rather than adding the grants
        // up, so exactly three streams fit.
        client.grantConnectionCredit(3);
        for (int i = 0; i < 3; i++) {
            Object stream = client.openStream(s -> null, TimeUnit.MILLISECONDS).get();
            assertEquals(i * 4, ((Stream) stream).getId());
        }
        CompletableFuture<?> fourth = client.openStream(s -> null, TimeUnit.MILLISECONDS);
        // The fourth open fails at once instead of waiting for more credit.
        assertTrue(fourth.isCompletedExceptionally());
    }

    /**
     * Passes only on a TransportException with the given code; any other exception propagates and
     * fails the test.
     */
    void assertRefused(StreamFrame frame, ErrorCode code) {
        try {
            server.dispatchFrame(frame);
            fail("accepted " + frame);
        } catch (TransportException e) {
            assertEquals(code, e.errorCode);
        }
    }
}
