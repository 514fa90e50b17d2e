/*
 * Starts two sessions on loopback, with B dialing A by its listen address before each test, and
 * checks what travels between them. The tests cover identify, fetching a chunked file block by
 * block over the exchange, the multistream answer to an unknown protocol, and hash checks on
 * received blocks. They also drive StreamReader directly over FakeStream handles, so framing and
 * resets can be observed without a network. Recorder collects the protocol tokens and messages a
 * reader delivers, and completes a future when it is given one in place of a list. Each session
 * gets its own in-memory Room stores.
 */
package session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import com.google.protobuf.ByteString;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.core.StreamData;
import app.core.StreamHandle;
import app.ipfs.file.FileChunker;
import belrenia.pb.Belrenia$Data;
import blockstore.BlockStore;
import bitswap.BitswapStreamHandler;
import bitswap.MessageBuilder;
import bitswap.pb.MessageOuterClass$Message;
import core.Cancellable;
import core.Connection;
import core.ConnectionParams;
import core.PeerInfo;
import core.PeerStore;
import core.Stream;
import core.StreamHandler;
import multiformats.Cid;
import multiformats.DagNodeCid;
import multiformats.Multiaddr;
import multiformats.Multicodec;
import multiformats.Multihash;
import identify.IdentifyService;
import identify.pb.IdentifyOuterClass$Identify;
import libp2p.session.ConnectionAdapter;
import libp2p.session.StreamReader;
import reader.ChunkReader;
import telretia.pb.Telretia$PBLink;
import pagestore.PageStore;
import telretia.pb.Telretia$PBNode;
import threads.lite.blockstore.BlocksStoreDatabase;
import threads.lite.pagestore.PageDatabase;
import threads.lite.peerstore.PeerDatabase;
import varint.VarInt;

/** Two nodes on loopback: B dials A by its address. */
@RunWith(RobolectricTestRunner.class)
public class NodeTest {
    Session a;
    Session b;
    Connection toA;

    /**
     * Builds a session with in-memory block, peer and page stores and a fresh Ed25519 identity on
     * an ephemeral loopback port; main-thread queries are allowed because the tests touch the
     * stores directly.
     */
    public static Session node() throws Exception {
        BlockStore blocks = new BlockStore(Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(),
                BlocksStoreDatabase.class).allowMainThreadQueries().build());
        PeerStore peers = new PeerStore(Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(),
                PeerDatabase.class).allowMainThreadQueries().build());
        PageStore pages = new PageStore(Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(),
                PageDatabase.class).allowMainThreadQueries().build());
        return new Session(KeyPairGenerator.getInstance("Ed25519").generateKeyPair(), blocks, peers, pages,
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), new HashSet<>());
    }

    /** Cancelled once the time has passed: no fetch waits longer. */
    static Cancellable within(long millis) {
        // Example: within(10_000) created at time t reports cancelled once the clock passes t +
        // 10000 ms.
        long end = System.currentTimeMillis() + millis;
        return () -> System.currentTimeMillis() > end;
    }

    @Before
    public void connect() throws Exception {
        a = node();
        b = node();
        // The first address A reports ends with A's peer id, so the dial knows which identity to
        // expect.
        toA = b.swarm.dial(Multiaddr.parse(a.getAddresses().get(0).toString()), new ConnectionParams(5, false));
    }

    @After
    public void close() {
        // The sessions are closed before the block databases they use.
        b.close();
        a.close();
        b.swarm.env.blockStore.database.close();
        a.swarm.env.blockStore.database.close();
    }

    static Cid cidOf(String text) throws Exception {
        return DagNodeCid.fromNode(Telretia$PBNode.newBuilder().setData(ByteString.copyFromUtf8(text)).build()).cid;
    }

    /**
     * Walks the DAG depth first, like the file layout: leaves contribute their data in link order,
     * and every visited cid, root first, is appended to cids so the test can count and check them.
     */
    void fetch(Cid cid, ByteArrayOutputStream out, List<Cid> cids) throws Exception {
        cids.add(cid);
        DagNodeCid block = b.swarm.exchange.fetchBlock(within(20_000), cid);
        if (block.node.getLinksCount() == 0) {
            out.write(Belrenia$Data.parseFrom(block.node.getData()).getData().toByteArray());
        }
        for (Telretia$PBLink link : block.node.getLinksList()) {
            fetch(Cid.fromBytes(link.getHash().toByteArray()), out, cids);
        }
    }

    @Test
    public void bIdentifiesAAndFetchesAFileBlockByBlock() throws Exception {
        // A's advertised address ends with its peer id, which is what B's dial relied on.
        assertTrue(a.getAddresses().get(0).toString().endsWith("/p2p/" + a.peerId));
        assertEquals(a.peerId, toA.getPeerId());

        PeerInfo info = IdentifyService.requestPeerInfo(b, toA).get(10, TimeUnit.SECONDS);
        assertEquals(a.getResponder().protocols.keySet(), new HashSet<>(info.protocols));
        assertTrue(info.protocols.contains("/ipfs/bitswap/1.2.0"));
        // The observed address is B's end of the connection as A sees it: loopback and B's local
        // port.
        assertEquals(InetAddress.getLoopbackAddress(), info.observedAddress.toInetAddress());
        assertEquals(toA.getLocalAddress().getPort(), info.observedAddress.getPort());

        byte[] file = new byte[600_000];
        new Random(3).nextBytes(file);
        // Chunks the file into A's block store; the first element of the result is the root cid.
        Cid root = new FileChunker(a.swarm.env.blockStore, new ChunkReader(new ByteArrayInputStream(file), file.length, null))
                .buildFileNode(new FileChunker.NodeBuilder(), -1).first;
        ByteArrayOutputStream fetched = new ByteArrayOutputStream();
        List<Cid> cids = new ArrayList<>();
        fetch(root, fetched, cids);
        assertArrayEquals(file, fetched.toByteArray());
        // For 600_000 bytes the layout comes to four blocks in all, and each must be stored on B
        // after the fetch.
        assertEquals(4, cids.size());
        for (Cid cid : cids) {
            assertTrue(b.swarm.env.blockStore.database.blockDao().hasBlock(cid));
        }
    }

    @Test
    public void aStreamThatProposesAnUnknownProtocolGetsNa() throws Exception {
        List<String> tokens = new CopyOnWriteArrayList<>();
        CompletableFuture<Void> answered = new CompletableFuture<>();
        // The Recorder is given a future, so it completes when the second token arrives.
        Stream stream = toA.createStream(new Recorder(tokens, answered)).get(5, TimeUnit.SECONDS);
        // Sends the multistream header and an unknown protocol in one write; A answers the header
        // and refuses the protocol with na.
        stream.writeAsync(VarInt.encodeProtocols("/multistream/1.0.0", "/unknown/1.0.0"));
        answered.get(5, TimeUnit.SECONDS);
        assertEquals(List.of("/multistream/1.0.0", "na"), tokens);
    }

    /** A raw block is served as its own bytes and verifies; bytes that hash to another cid are dropped. */
    @Test
    public void servedBlocksAreCheckedByTheirHash() throws Exception {
        byte[] raw = "raw block".getBytes();
        // The raw cid is the SHA-256 multihash of the bytes under the RAW codec, so received bytes
        // can be rehashed and checked against it.
        Cid rawCid = new Cid(Multicodec.RAW, Multihash.create(Multihash.HashAlgorithm.sha2_256,
                MessageDigest.getInstance("SHA-256").digest(raw)));
        // The block is stored as a node whose data wraps the raw bytes in a Raw entry, and B still
        // recovers the raw bytes from what it fetches.
        a.swarm.env.blockStore.put(new DagNodeCid(rawCid, Telretia$PBNode.newBuilder().setData(Belrenia$Data.newBuilder()
                .setType(Belrenia$Data.Type.Raw).setFilesize(raw.length).setData(ByteString.copyFrom(raw)).build().toByteString()).build()));
        DagNodeCid fetched = b.swarm.exchange.fetchBlock(within(10_000), rawCid);
        assertArrayEquals(raw, Belrenia$Data.parseFrom(fetched.node.getData()).getData().toByteArray());

        Cid claimed = cidOf("claimed");
        DagNodeCid other = DagNodeCid.fromNode(Telretia$PBNode.newBuilder().setData(ByteString.copyFromUtf8("other")).build());
        // Stores other's node under an unrelated cid, so what A serves for claimed does not hash
        // to claimed.
        a.swarm.env.blockStore.put(new DagNodeCid(claimed, other.node));
        // The fetch gives up within two seconds, and B keeps the block under neither cid.
        assertThrows(Exception.class, () -> b.swarm.exchange.fetchBlock(within(2_000), claimed));
        assertNull(b.swarm.env.blockStore.get(claimed));
        assertNull(b.swarm.env.blockStore.get(other.cid));

        // Takes a real block message for the raw cid, keeps its data and swaps in a hand-built
        // prefix, which receiveMessage rejects with an IOException.
        MessageOuterClass$Message block = MessageBuilder.buildBlockMessage(a.swarm.env.blockStore, rawCid);
        ByteString version2 = ByteString.copyFrom(new byte[]{2, 0x55, 0x12, 32});
        MessageOuterClass$Message badVersion = MessageOuterClass$Message.newBuilder().addPayload(
                MessageOuterClass$Message.Block.newBuilder().setPrefix(version2).setData(block.getPayload(0).getData()).build()).build();
        assertThrows(IOException.class, () -> b.swarm.exchange.receiveMessage(toA, badVersion));
    }

    @Test
    public void theReaderJoinsUnitsAcrossFramesAndResetsOnFaults() throws Exception {
        // The underlying connection is taken from the adapter so the FakeStream handles can report
        // it to the reader.
        app.core.Connection quic = ((ConnectionAdapter) toA).connection;
        IdentifyOuterClass$Identify message = IdentifyOuterClass$Identify.newBuilder().addProtocols("/x").build();
        // One buffer holds the header, the protocol and a length-prefixed identify message.
        byte[] bytes = concat(VarInt.encodeProtocols("/multistream/1.0.0", "/ipfs/id/1.0.0"), VarInt.encodeMessage(message));
        List<String> tokens = new CopyOnWriteArrayList<>();
        List<byte[]> data = new CopyOnWriteArrayList<>();
        FakeStream outbound = new FakeStream(quic);
        StreamReader reader = new StreamReader(outbound, new Recorder(tokens, data), null);
        // Feeding one byte per frame forces the reader to join every token and message across
        // frames.
        for (byte value : bytes) {
            reader.accept(outbound.data(new byte[]{value}, false));
        }
        assertEquals(List.of("/multistream/1.0.0", "/ipfs/id/1.0.0"), tokens);
        assertArrayEquals(message.toByteArray(), data.get(0));
        // After the exchange, the stream carries A's peer id under the PEER attribute.
        assertEquals(a.peerId, outbound.getAttribute("PEER"));

        CompletableFuture<Void> sent = new CompletableFuture<>();
        FakeStream refused = new FakeStream(quic);
        StreamReader bitswap = new StreamReader(refused, new BitswapStreamHandler(sent,
                MessageBuilder.buildWantlist(MessageOuterClass$Message.Wantlist.WantType.Have, cidOf("want"))), null);
        // The answer na rejects bitswap: the handler's future fails, the stream is reset, and the
        // wantlist is never written.
        bitswap.accept(refused.data(VarInt.encodeProtocols("/multistream/1.0.0", "na"), false));
        assertTrue(sent.isCompletedExceptionally());
        assertTrue(refused.reset);
        assertEquals(0, refused.written.size());

        FakeStream inbound = new FakeStream(quic);
        // With no handler and with A's responder, the reader acts as the answering side.
        StreamReader answering = new StreamReader(inbound, null, a.getResponder());
        // A message that arrives before the multistream header is a fault and resets the stream.
        answering.accept(inbound.data(VarInt.encodeMessage(message), false));
        assertTrue(inbound.reset);
        // A valid header sent afterwards still draws no reply, because the stream was already
        // reset.
        answering.accept(inbound.data(VarInt.encodeProtocol("/multistream/1.0.0"), false));
        assertEquals(0, inbound.written.size());
    }


    /**
     * Returns the backing array, which holds exactly the two inputs back to back because the
     * buffer is sized to their sum.
     */
    static byte[] concat(byte[] first, byte[] second) {
        ByteBuffer both = ByteBuffer.allocate(first.length + second.length).put(first).put(second);
        return both.array();
    }

    /** Keeps the tokens and messages a stream brings; done completes at the second token or at the end. */
    static final class Recorder implements StreamHandler {
        final List<String> tokens;
        /**
         * Holds either a List of byte arrays for data or a CompletableFuture for protocol checks.
         */
        final Object sink;

        Recorder(List<String> tokens, Object sink) {
            this.tokens = tokens;
            this.sink = sink;
        }

        /**
         * Casts sink to a list, so a Recorder built with a future must never receive data.
         */
        @Override
        public void data(Stream stream, ByteBuffer message) {
            ((List<byte[]>) sink).add(message.array());
        }

        @Override
        public void protocol(Stream stream, String token) {
            tokens.add(token);
            // The future completes when exactly the second token arrives, for example the header
            // followed by na.
            if (tokens.size() == 2 && sink instanceof CompletableFuture) {
                ((CompletableFuture<Void>) sink).complete(null);
            }
        }

        @Override
        public void terminated() {
        }

        @Override
        public void error(Stream stream, Throwable error) {
        }
    }

    /** A stream that records what is written to it and whether it was reset. */
    static final class FakeStream implements StreamHandle {
        final app.core.Connection connection;
        /**
         * Holds attributes the reader sets on the stream, such as PEER.
         */
        final Map<String, Object> attributes = new ConcurrentHashMap<>();
        final ByteArrayOutputStream written = new ByteArrayOutputStream();
        volatile boolean reset;

        FakeStream(app.core.Connection connection) {
            this.connection = connection;
        }

        /**
         * Wraps bytes as one delivery from this stream; end marks the final frame, and the stream
         * is never reported as terminated.
         */
        StreamData data(byte[] bytes, boolean end) {
            StreamHandle stream = this;
            return new StreamData() {
                public StreamHandle getStream() { return stream; }
                public boolean isFinal() { return end; }
                public ByteBuffer getData() { return ByteBuffer.wrap(bytes); }
                public boolean isTerminated() { return false; }
            };
        }

        /**
         * Records the bytes and completes at once, so written shows exactly what the reader sent.
         */
        public CompletableFuture<StreamHandle> write(byte[] data) {
            written.write(data, 0, data.length);
            return CompletableFuture.completedFuture(this);
        }

        public CompletableFuture<StreamHandle> close() { return CompletableFuture.completedFuture(this); }
        /**
         * Only records the reset, which the tests read through the reset field.
         */
        public void sendReset() { reset = true; }
        public void sendStopSending() { }
        public Object getAttribute(String key) { return attributes.get(key); }
        public int getId() { return 0; }
        /**
         * The arguments are value then key, and the value is stored under the key.
         */
        public void setAttribute(Object value, String key) { attributes.put(key, value); }
        public app.core.Connection getConnection() { return connection; }
    }
}
