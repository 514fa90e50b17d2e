/*
 * Detection runs as two blocking passes on the caller's thread over one vote counter and one
 * concurrent Peer set. The first pass dials every candidate and fills the set, and the second asks
 * each collected peer for a vote through requestAddress. requestAddress wires an
 * AutonatStreamHandler and the reply handlers around a single reply future.
 */
package autonat;

import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import com.google.protobuf.ByteString;

import core.Connection;
import multiformats.Multiaddr;
import libp2p.session.SwarmSession;
import autonat.pb.Autonat$Message;
import session.Session;

/**
 * NAT detection: dials the candidate peers (the swarm's bootstrap peers), identifies them, and asks
 * those that speak "/libp2p/autonat/1.0.0" at which address they reach this node. The peers'
 * observations give the node's NAT type, their votes the node's own address.
 */
public final class AutonatService {

    /** A connected peer that speaks autonat, with the address it observed this node at. */
    public static final class Peer {
        public final Connection connection;
        public final Multiaddr observed;

        public Peer(Connection connection, Multiaddr observed) {
            this.connection = connection;
            this.observed = observed;
        }
    }

    /**
     * Runs the detection to its end, one peer after another, so that a NAT type once flagged stops
     * the rest; then sets the node's ownAddress and natType.
     */
    public static void detect(SwarmSession swarm) {
        // Shared by every task in both passes; its natFlag lets later tasks skip their work.
        NatVoteCounter votes = new NatVoteCounter();
        ConcurrentHashMap.KeySetView<Peer, Boolean> peers = ConcurrentHashMap.newKeySet();
        for (Object candidate : swarm.getPeers()) {
            // run() is called directly, so each candidate's dial and identify wait of up to five
            // seconds finish before the next candidate starts.
            new AutonatTask(votes, swarm, (Multiaddr) candidate, peers).run();
        }
        for (Peer peer : peers) {
            // Kind 0 through the general constructor: owner is the counter, target the peer,
            // context the swarm and extra the set.
            new AutonatTask(votes, peer, swarm, peers, 0).run();
        }
        swarm.getHost().ownAddress.set(votes.dominantAddress());
        swarm.getHost().natType.set(votes.natType);
    }

    /**
     * Asks the peer to dial this node back at its listen addresses. The request carries this node's
     * peer id, and the address the peer reached comes back under it, so that votes of different
     * peers for one address add up.
     */
    public static CompletableFuture<Multiaddr> requestAddress(Peer peer, Session host, Set<Peer> peers) {
        Autonat$Message.PeerInfo.Builder self = Autonat$Message.PeerInfo.newBuilder()
                .setId(ByteString.copyFrom(host.peerId.getBytes()));
        for (Multiaddr address : host.getAddresses()) {
            self.addAddrs(ByteString.copyFrom(address.toBytes()));
        }
        Autonat$Message request = Autonat$Message.newBuilder().setType(Autonat$Message.Type.DIAL)
                .setDial(Autonat$Message.Dial.newBuilder().setPeer(self.build()).build()).build();
        // The stream handler completes reply. The caller gets address, and DialResponseHandler,
        // which listens on reply, is the only code here that is given address.
        CompletableFuture<Autonat$Message> reply = new CompletableFuture<>();
        CompletableFuture<Multiaddr> address = new CompletableFuture<>();
        reply.whenComplete(new DialResponseHandler(address, host.peerId, 0));
        peer.connection.createStream(new AutonatStreamHandler(reply, request))
                .whenComplete(new ProtocolNegotiationHandler(reply, 0));
        return address;
    }
}
