/*
 * Runs real sessions and DhtServer peers on loopback to test finding providers through the DHT and
 * fetching a block from them. node builds each session on in-memory Room databases and records it,
 * server does the same for DhtServer, and close shuts them all down after each test. connectedNode
 * dials every bootstrap address, so B starts with open connections to exactly those peers.
 * Provider records are keyed by the multihash bytes of a CID, and tests read the requests a
 * DhtServer logged to see how B searched.
 */
package kademlia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import com.google.protobuf.ByteString;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import blockstore.BlockStore;
import bitswap.WantCollector;
import core.ConnectionParams;
import core.PeerStore;
import core.ProtocolHandler;
import core.Stream;
import dht.pb.Dht$Message;
import multiformats.Cid;
import multiformats.DagNodeCid;
import multiformats.Multiaddr;
import multiformats.PeerAddress;
import multiformats.PeerId;
import session.Session;
import stream.StreamManager;
import telretia.pb.Telretia$PBNode;
import threads.lite.blockstore.BlocksStoreDatabase;
import threads.lite.peerstore.PeerDatabase;
import varint.VarInt;

/** Nodes and stand-in DHT peers on loopback: B knows only the DHT peer of its bootstrap set. */
@RunWith(RobolectricTestRunner.class)
public class DhtTest {
    final List<Session> nodes = new ArrayList<>();
    final List<DhtServer> servers = new ArrayList<>();

    Session node(Multiaddr... bootstrap) throws Exception {
        // allowMainThreadQueries lets the test thread use the store. Each node gets its own block
        // and peer databases, so a block put on A is not visible to B.
        BlockStore blocks = new BlockStore(Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(),
                BlocksStoreDatabase.class).allowMainThreadQueries().build());
        PeerStore peers = new PeerStore(Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(),
                PeerDatabase.class).allowMainThreadQueries().build());
        // Binds to port 0 on loopback so each node gets a free port, and takes the given addresses
        // as its bootstrap set.
        Session node = new Session(KeyPairGenerator.getInstance("Ed25519").generateKeyPair(), blocks, peers, null,
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), new HashSet<>(List.of(bootstrap)));
        nodes.add(node);
        return node;
    }

    /** B, connected to the peers of its bootstrap set. */
    Session connectedNode(Multiaddr... bootstrap) throws Exception {
        Session b = node(bootstrap);
        for (Multiaddr address : bootstrap) {
            b.swarm.dial(address, new ConnectionParams(10, false));
        }
        return b;
    }

    DhtServer server() throws Exception {
        DhtServer server = new DhtServer(KeyPairGenerator.getInstance("Ed25519").generateKeyPair(),
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        servers.add(server);
        return server;
    }

    static PeerAddress addressOf(Session node) {
        return new PeerAddress(node.peerId, node.getAddresses());
    }

    static DagNodeCid block(String text) throws Exception {
        return DagNodeCid.fromNode(Telretia$PBNode.newBuilder().setData(ByteString.copyFromUtf8(text)).build());
    }

    static ByteString key(Cid cid) {
        // Only the multihash is used, so two CIDs with the same hash under another codec or
        // version map to the same key.
        return ByteString.copyFrom(cid.multihash.toBytes());
    }

    static void await(BooleanSupplier condition, long millis) throws InterruptedException {
        // Checks the condition before the first sleep, so a condition that already holds returns
        // at once. Otherwise it polls every 100 ms and fails with "timed out" once millis have
        // passed.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    @After
    public void close() {
        // The block store databases are closed last, after the sessions that use them.
        nodes.forEach(Session::close);
        servers.forEach(DhtServer::close);
        nodes.forEach(node -> node.swarm.env.blockStore.database.close());
    }

    @Test
    public void bFindsTheProviderThroughTheDhtPeerDialsItAndFetchesTheBlock() throws Exception {
        Session a = node();
        DagNodeCid block = block("only A holds this");
        a.swarm.env.blockStore.put(block);
        DhtServer dhtPeer = server();
        // The DHT peer records A as provider of the block, under the key B will search for.
        dhtPeer.addProvider(key(block.cid), addressOf(a));
        // B's only bootstrap peer is the DHT peer, so the one way to A is through that provider
        // record.
        Session b = connectedNode(dhtPeer.getAddress());

        long end = System.currentTimeMillis() + 40_000;
        // The supplier is the cancel check. It turns true after 40 seconds and ends the fetch if
        // the fetch has not finished by then.
        DagNodeCid fetched = b.swarm.fetchBlock(() -> System.currentTimeMillis() > end, block.cid);

        assertEquals(block.node, fetched.node);
        assertTrue(b.swarm.connections.get(a.peerId).isConnected());
        // The first request B sent was GET_PROVIDERS for the block's multihash key.
        assertEquals(Dht$Message.MessageType.GET_PROVIDERS, dhtPeer.requests.get(0).getType());
        assertEquals(key(block.cid), dhtPeer.requests.get(0).getKey());
    }

    @Test
    public void aSearchForACidNobodyProvidesEndsWhenTheFetchIsCancelled() throws Exception {
        DhtServer dhtPeer = server();
        Session b = connectedNode(dhtPeer.getAddress());
        Cid nobody = block("nobody").cid;
        AtomicBoolean cancelled = new AtomicBoolean(false);
        // The fetch runs on another thread so the test can watch the DHT peer's request log while
        // it searches. Checked exceptions are wrapped so that supplyAsync accepts the lambda.
        CompletableFuture<DagNodeCid> fetch = CompletableFuture.supplyAsync(() -> {
            try {
                return b.swarm.fetchBlock(cancelled::get, nobody);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        // At least two requests show that the search asks again after finding no provider, instead
        // of giving up after one.
        await(() -> dhtPeer.requests.size() >= 2, 30_000);
        cancelled.set(true);
        // join throws because the fetch ended in an exception once cancelled; join wraps that
        // exception in a CompletionException.
        assertThrows(Exception.class, fetch::join);
        int asked = dhtPeer.requests.size();
        // ROUND is multiplied by 1000 to get milliseconds, so this waits one search round plus two
        // seconds. No new request in that time shows the search itself stopped, not just the
        // fetch.
        Thread.sleep(StreamManager.ROUND * 1000 + 2_000);
        assertEquals(asked, dhtPeer.requests.size());
        assertNull(b.swarm.env.blockStore.get(nobody));
        // No peer is left waiting in the exchange once the fetch is cancelled.
        assertTrue(b.swarm.exchange.pendingPeers.isEmpty());
    }

    @Test
    public void anUnreachableProviderIsMarkedFailedAndNotDialledAgain() throws Exception {
        // A UDP socket that counts the datagrams it receives and never answers, so any dial to it
        // can only fail.
        DatagramSocket silent = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        AtomicInteger datagrams = new AtomicInteger();
        // The counting thread ends when the socket is closed in the finally block, because receive
        // then throws.
        new Thread(() -> {
            try {
                while (true) {
                    silent.receive(new DatagramPacket(new byte[1500], 1500));
                    datagrams.incrementAndGet();
                }
            } catch (Exception closed) {
                // the test is over
            }
        }).start();
        // The provider's peer id and its only address, the silent socket.
        PeerId nobody = PeerId.fromPubKey(new byte[36]);
        Multiaddr unreachable = Multiaddr.fromSocketAddress(nobody, (InetSocketAddress) silent.getLocalSocketAddress());
        Cid cid = block("held by an unreachable peer").cid;
        DhtServer dhtPeer = server();
        dhtPeer.addProvider(key(cid), new PeerAddress(nobody, List.of(unreachable)));
        Session b = connectedNode(dhtPeer.getAddress());
        AtomicBoolean cancelled = new AtomicBoolean(false);
        CompletableFuture<DagNodeCid> fetch = CompletableFuture.supplyAsync(() -> {
            try {
                return b.swarm.fetchBlock(cancelled::get, cid);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        try {
            // Waits until the exchange marks the address failed; the datagram count then proves
            // that B did try to dial it.
            await(() -> b.swarm.exchange.failedPeers.contains(unreachable), 40_000);
            assertTrue(datagrams.get() > 0);
            // The one-second pause lets late datagrams of the failed dial be counted before the
            // baseline is taken.
            Thread.sleep(1_000);
            int sent = datagrams.get();
            int asked = dhtPeer.requests.size();
            // Two more DHT requests mean the search went on for further rounds. An unchanged
            // datagram count shows that none of those rounds dialled the failed address again.
            await(() -> dhtPeer.requests.size() >= asked + 2, 30_000);
            assertEquals(sent, datagrams.get());
        } finally {
            // Runs even if an assertion fails, so the fetch stops and the socket's thread ends.
            cancelled.set(true);
            silent.close();
        }
        assertThrows(Exception.class, fetch::join);
    }

    /** A peer answering with garbage or not speaking the protocol is skipped; closer peers are asked in turn. */
    @Test
    public void aQueryFollowsCloserPeersAndSkipsFaultyPeers() throws Exception {
        // The chain is near, which knows only far, and then far, which holds A as provider, so B
        // must follow a closer-peer answer to find A.
        Session a = node();
        Cid cid = block("found two hops away").cid;
        DhtServer far = server();
        far.addProvider(key(cid), addressOf(a));
        DhtServer near = server();
        // Puts far in near's peer table, so near answers with far as a closer peer.
        near.peers.put(far.peerId, new PeerAddress(far.peerId, List.of(far.getAddress())));
        Session garbage = node();
        // garbage speaks the DHT protocol but replies with a malformed message, so B must drop it
        // and keep querying.
        garbage.swarm.addProtocol(new ProtocolHandler() {
            @Override
            public String getProtocol() {
                return Dht.PROTOCOL;
            }

            @Override
            public void onStart(Stream stream) {
                stream.writeAsync(VarInt.encodeProtocol(getProtocol()));
            }

            @Override
            public void handle(Stream stream, ByteBuffer message) {
                // one unit of three bytes: a field that claims 127 bytes and has one
                stream.writeAsync(new byte[]{3, 0x0a, 0x7f, 0x01});
            }
        });
        // B's bootstrap set holds near, garbage and A. The last assertions expect runQuery to both
        // garbage and A to throw ConnectException, so neither of them can answer the query.
        Session b = connectedNode(near.getAddress(), garbage.getAddresses().get(0), a.getAddresses().get(0));
        Dht dht = b.swarm.streams.dht;
        Dht$Message request = Dht$Message.newBuilder().setType(Dht$Message.MessageType.GET_PROVIDERS)
                .setKey(key(cid)).build();

        List<PeerAddress> found = new ArrayList<>();
        // Each batch of providers the collector reports is appended to found.
        Consumer<ArrayList> providers = found::addAll;
        // The cancel check never fires, and query is expected to return true for this search.
        assertTrue(dht.query(() -> false, key(cid).toByteArray(), new WantCollector(dht, request, providers)));

        assertEquals(1, found.size());
        assertEquals(a.peerId, found.get(0).peerId);
        assertEquals(a.getAddresses(), found.get(0).addresses);
        // far was learned from near's answer and was asked exactly once, so the query did not
        // repeat a peer.
        assertTrue(dht.learned.containsKey(far.peerId));
        assertEquals(1, far.requests.size());
        assertThrows(ConnectException.class, () -> dht.runQuery(() -> false, addressOf(garbage), request));
        assertThrows(ConnectException.class, () -> dht.runQuery(() -> false, addressOf(a), request));
    }
}
