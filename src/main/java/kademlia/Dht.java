/*
 * Runs iterative Kademlia lookups from this node. getPeers builds a table from learned peers, the
 * swarm's peers, a random sample of the peer store and live connections. query repeatedly picks
 * the closest peer among the K closest to the key that has been neither asked nor failed, and
 * hands it to a QueryStep. A step can use runQuery to send one request and wait for one answer,
 * and collectResults to put the closer peers named there into learned, where the next round of
 * query sees them. learned is the only state shared between queries.
 */
package kademlia;

import java.math.BigInteger;
import java.net.ConnectException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import core.Cancellable;
import core.Connection;
import core.ConnectionParams;
import core.Stream;
import core.StreamHandler;
import dht.pb.Dht$Message;
import multiformats.Multiaddr;
import multiformats.PeerAddress;
import multiformats.PeerId;
import libp2p.session.SwarmSession;
import varint.VarInt;

/**
 * The Kademlia DHT of a swarm, the asking side. Its table holds the peers the swarm is connected
 * to, those of its peer store, its bootstrap peers and the peers that answers named. A query asks
 * the known peers closest to a key (by the XOR of their SHA-256 hashes), each once, until the K
 * closest that have not failed have all been asked.
 */
public final class Dht {
    public static final int FILTER = 0;
    public static final String PROTOCOL = "/ipfs/kad/1.0.0";
    public static final int K = 20;
    /** Seconds a dial, and then an answer, may take. */
    public static final int TIMEOUT = 10;

    public final SwarmSession swarm;
    /** The peers that answers named, by id; one that fails when asked is dropped. */
    public final ConcurrentHashMap<PeerId, PeerAddress> learned = new ConcurrentHashMap<>();

    public Dht(SwarmSession swarm) {
        this.swarm = swarm;
    }

    /** One step of an iterative query: ask one peer. */
    public interface QueryStep {
        ArrayList collect(Cancellable cancellable, PeerAddress peer)
                throws InterruptedException, ConnectException, TimeoutException;
    }

    /** The table: learned, bootstrap and stored peers, then connected ones at their remote address. */
    public Map<PeerId, PeerAddress> getPeers() {
        // Starts from a copy of learned, so building the table never writes back into the shared
        // map.
        Map<PeerId, PeerAddress> peers = new HashMap<>(learned);
        List<Multiaddr> addresses = new ArrayList<>(swarm.getPeers());
        try {
            addresses.addAll(swarm.getPeerStore().getRandomMultiaddrs(K));
        } catch (Throwable ignore) {
            // a store that cannot be read adds nobody
        }
        // Addresses are merged per peer id without duplicates: one entry from the swarm and one
        // from the store for the same id give one PeerAddress holding both.
        for (Multiaddr address : addresses) {
            PeerAddress known = peers.get(address.peerId);
            List<Multiaddr> list = known == null ? new ArrayList<>() : new ArrayList<>(known.addresses);
            if (!list.contains(address)) {
                list.add(address);
            }
            peers.put(address.peerId, new PeerAddress(address.peerId, list));
        }
        // A connection replaces every address gathered for its peer with the single value
        // connection.id().
        for (Connection connection : swarm.getConnections()) {
            peers.put(connection.getPeerId(), new PeerAddress(connection.getPeerId(), List.of(connection.id())));
        }
        // Removed last, so no source, a connection included, can put this node in its own table.
        peers.remove(swarm.getLocalPeerId());
        return peers;
    }

    /**
     * Asks the peers closest to the key, closest first, each with the step. Returns false when
     * there was nobody to ask; a cancelled query returns at once.
     */
    public boolean query(Cancellable cancellable, byte[] key, QueryStep step) throws InterruptedException {
        Map<PeerId, PeerAddress> table = getPeers();
        Set<PeerId> asked = new HashSet<>();
        Set<PeerId> failed = new HashSet<>();
        while (!cancellable.isCancelled()) {
            // Each round merges learned in again, because the last step may have added peers to
            // it, and drops the local id again in case learned holds it.
            table.putAll(learned);
            table.remove(swarm.getLocalPeerId());
            List<PeerAddress> closest = new ArrayList<>(table.values());
            closest.removeIf(peer -> failed.contains(peer.peerId));
            // With K = 20 and 25 candidates, only the first 20 after sorting can be chosen. A
            // failed peer drops out and lets the 21st in, and a newly learned closer peer pushes
            // the 20th out.
            closest.sort(Comparator.comparing(peer -> distance(peer.peerId.getBytes(), key)));
            PeerAddress next = null;
            for (PeerAddress peer : closest.subList(0, Math.min(K, closest.size()))) {
                if (!asked.contains(peer.peerId)) {
                    next = peer;
                    break;
                }
            }
            // Ends once every one of the K closest has been asked; false only when the table
            // offered nobody at all, since every failed peer was also asked.
            if (next == null) {
                return !asked.isEmpty();
            }
            // Marked before the step runs, so the peer is never picked again in this query,
            // whatever the step's outcome.
            asked.add(next.peerId);
            try {
                step.collect(cancellable, next);
            } catch (ConnectException | TimeoutException e) {
                failed.add(next.peerId);
                learned.remove(next.peerId);
            }
        }
        // Reached only through cancellation, which reports true even when no peer was asked.
        return true;
    }

    /** The XOR of the SHA-256 hashes of a peer id and a key, as an unsigned number. */
    public static BigInteger distance(byte[] peerId, byte[] key) {
        try {
            byte[] peerHash = MessageDigest.getInstance("SHA-256").digest(peerId);
            byte[] keyHash = MessageDigest.getInstance("SHA-256").digest(key);
            for (int i = 0; i < peerHash.length; i++) {
                peerHash[i] ^= keyHash[i];
            }
            // Signum 1 reads the XOR as unsigned, so a distance is never negative, and a peer
            // whose hash equals the key's hash is at distance 0.
            return new BigInteger(1, peerHash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sends the message to the peer on a new stream (dialling it, or using its connection) and
     * returns the one answer. A peer that cannot be reached, refuses the protocol, answers with
     * what is not a message or closes the stream fails with ConnectException.
     */
    public Object runQuery(Cancellable cancellable, PeerAddress peer, Dht$Message message)
            throws InterruptedException, ConnectException, TimeoutException {
        Connection connection = connect(peer);
        CompletableFuture<Dht$Message> answer = new CompletableFuture<>();
        // The request is not written here; the handler writes it once the peer accepts the
        // protocol.
        connection.createStream(new Answer(answer, message)).whenComplete((stream, error) -> {
            if (error != null) {
                answer.completeExceptionally(error);
            } else {
                stream.writeAsync(VarInt.encodeProtocols("/multistream/1.0.0", PROTOCOL));
            }
        });
        try {
            // A TimeoutException after TIMEOUT seconds passes out unchanged, so query counts the
            // peer as failed.
            return answer.get(TIMEOUT, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // A failure of the stream, the protocol or parsing arrives wrapped in
            // ExecutionException and is rethrown as ConnectException with the peer id and the
            // cause's message.
            throw new ConnectException(peer.peerId + ": " + e.getCause().getMessage());
        }
    }

    Connection connect(PeerAddress peer) throws ConnectException, TimeoutException {
        Throwable failure = new ConnectException("no address of " + peer.peerId);
        // Addresses are tried in list order and the first successful dial wins. Only the last
        // failure is kept, so its type decides what is thrown; an empty list gives the initial
        // ConnectException.
        for (Multiaddr address : peer.addresses) {
            try {
                return swarm.dial(address, new ConnectionParams(TIMEOUT, false));
            } catch (Throwable e) {
                failure = e;
            }
        }
        if (failure instanceof TimeoutException) {
            throw (TimeoutException) failure;
        }
        // Any other failure becomes a ConnectException, so callers see only the two exceptions
        // query absorbs.
        throw failure instanceof ConnectException ? (ConnectException) failure
                : new ConnectException(String.valueOf(failure.getMessage()));
    }

    /** Takes in an answer: the closer peers it names join the table; returns its providers. */
    public ArrayList collectResults(Object answer) {
        Dht$Message message = (Dht$Message) answer;
        for (Dht$Message.Peer peer : message.getCloserPeersList()) {
            PeerAddress closer = toPeerAddress(peer);
            // This node is never added to learned, and an entry whose id cannot be read is
            // skipped.
            if (closer != null && !closer.peerId.equals(swarm.getLocalPeerId())) {
                learned.put(closer.peerId, closer);
            }
        }
        ArrayList<PeerAddress> providers = new ArrayList<>();
        for (Dht$Message.Peer peer : message.getProviderPeersList()) {
            PeerAddress provider = toPeerAddress(peer);
            // Providers are returned but never added to the table, and unlike closer peers they
            // can include this node.
            if (provider != null) {
                providers.add(provider);
            }
        }
        return providers;
    }

    /** The peer with the addresses of its entry that can be read, or null for an unreadable id. */
    static PeerAddress toPeerAddress(Dht$Message.Peer peer) {
        try {
            PeerId peerId = PeerId.fromBytes(peer.getId().toByteArray());
            return new PeerAddress(peerId, new ArrayList<>(Multiaddr.fromAddressList(peerId, peer.getAddrsList())));
        } catch (Throwable e) {
            return null;
        }
    }

    /** Proposes the protocol, writes the request once it is accepted and takes the one answer. */
    static final class Answer implements StreamHandler {
        final CompletableFuture<Dht$Message> answer;
        final Dht$Message message;

        Answer(CompletableFuture<Dht$Message> answer, Dht$Message message) {
            this.answer = answer;
            this.message = message;
        }

        @Override
        public void data(Stream stream, ByteBuffer data) throws Exception {
            answer.complete(Dht$Message.parseFrom(data.array()));
            // Closed after the first message, since exactly one answer is expected.
            stream.close();
        }

        @Override
        public void protocol(Stream stream, String token) throws Exception {
            if (token.equals(PROTOCOL)) {
                // The request is written only once the DHT protocol is accepted; the multistream
                // token needs no action.
                stream.writeAsync(VarInt.encodeMessage(message));
            } else if (!token.equals("/multistream/1.0.0")) {
                throw new Exception("Protocol " + token + " not supported");
            }
        }

        @Override
        public void terminated() {
            answer.completeExceptionally(new Exception("stream terminated"));
        }

        @Override
        public void error(Stream stream, Throwable error) {
            answer.completeExceptionally(error);
        }
    }
}
