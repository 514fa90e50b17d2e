/*
 * Executes one job per instance on the calling thread, chosen by kind in run() and fed by five
 * untyped fields. Kinds 0 and 1 are the two passes of AutonatService.detect and share a
 * NatVoteCounter and a concurrent Peer set. Kind 1 dials, identifies and caches autonat peers with
 * their observed address, and kind 0 turns a cached peer's reply into a vote. Kind 2 sends a
 * bitswap request and then clears a searching flag. Any other kind opens a QUIC connection,
 * registers it with the host and completes a future. Each branch casts its fields before its try,
 * so a mismatched object throws ClassCastException out of run(), while failures inside the try are
 * caught.
 */
package autonat;

import bitswap.Bitswap;
import bitswap.PeerSender;

import net.sydavik.connect.QuicConnector;

import core.Cancellable;
import core.Connection;
import core.Host;
import core.ConnectionParams;
import core.PeerInfo;
import libp2p.session.SwarmSession;

import identify.IdentifyService;

import multiformats.Cid;
import multiformats.Multiaddr;
import multiformats.PeerId;

import quic.QuicConnection;

import libp2p.session.CertificateAuthenticator;
import libp2p.session.ConnectionAdapter;
import session.Responder;

import tuple.Pair;

import java.io.Serializable;
import java.net.DatagramSocket;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs one of several jobs chosen by kind: 0 asks a peer for our address, 1 dials a candidate
 * peer, 2 sends a bitswap request, and any other value opens a QUIC connection. What each field
 * holds depends on kind.
 */
public final class AutonatTask implements Runnable {
    public final int kind;
    /**
     * The counter for kinds 0 and 1, the Bitswap for kind 2, and the Multiaddr to dial otherwise.
     */
    public final Object owner;
    /**
     * The SwarmSession for kinds 0 and 1, the Cid for kind 2, and the Host otherwise.
     */
    public final Object context;
    /**
     * The Peer for kind 0, the candidate Multiaddr for kind 1, the Cancellable fetch for kind 2,
     * and the socket and parameters Pair otherwise.
     */
    public final Object target;
    /**
     * The Peer set for kinds 0 and 1, the searching flag for kind 2, and the connection future
     * otherwise.
     */
    public final Object extra;

    /**
     * The caller picks kind and must pass objects matching what run() casts for that kind.
     */
    public AutonatTask(Object owner, Object target, Object context, Serializable extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.context = context;
        this.extra = extra;
    }

    /**
     * Builds a kind 1 task. The swarm goes into context and the address into target, as case 1
     * casts them, and the set is shared with the later kind 0 tasks.
     */
    public AutonatTask(NatVoteCounter counter, SwarmSession host, Multiaddr address, ConcurrentHashMap.KeySetView peers) {
        kind = 1;
        owner = counter;
        context = host;
        target = address;
        extra = peers;
    }

    /**
     * Kind 3 reaches the default branch, which expects the address in owner and the host in
     * context.
     */
    public AutonatTask(Host host, Multiaddr address, Pair socketAndParameters, CompletableFuture future) {
        kind = 3;
        context = host;
        owner = address;
        target = socketAndParameters;
        extra = future;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        // Arrow cases do not fall through, so exactly one branch runs per call.
        switch (kind) {
            case 0 -> {
                // natFlag is checked once before the request, so a flag set during the wait does
                // not stop this vote from being merged.
                NatVoteCounter votingClients = (NatVoteCounter) owner;
                AutonatService.Peer session = (AutonatService.Peer) target;
                SwarmSession swarm = (SwarmSession) context;
                Set<AutonatService.Peer> freshSessions = (Set<AutonatService.Peer>) extra;

                try {
                    // ask the peer which address it sees us at
                    if (!votingClients.natFlag.get()) {
                        // Blocks this thread for up to five seconds. A timeout throws and is
                        // dropped by the catch below.
                        Multiaddr natDetected = (Multiaddr) AutonatService.requestAddress(session, swarm.getHost(), freshSessions)
                                .get(5, TimeUnit.SECONDS);
                        // Adds one vote for the reported address. dominantAddress needs three
                        // votes before it returns one.
                        votingClients.merge(natDetected, 1, Integer::sum);
                    }
                }
                // failed requests are ignored
                catch (Throwable err) {
                }
            }
            // dial the address and check whether the peer supports autonat
            case 1 -> {
                NatVoteCounter votingClients = (NatVoteCounter) owner;
                SwarmSession swarm = (SwarmSession) context;
                Multiaddr candidateAddr = (Multiaddr) target;
                Set<AutonatService.Peer> freshSessions = (Set<AutonatService.Peer>) extra;

                try {
                    // Skips dialing once natFlag is set, because more observations cannot change
                    // the outcome.
                    if (!votingClients.natFlag.get()) {
                        // The dial runs on this thread, so its time adds to the five-second
                        // identify wait below.
                        Connection session = swarm.dial(candidateAddr, new ConnectionParams(15, false));
                        // Waits up to five seconds for identify. On timeout, nothing is recorded
                        // or cached.
                        PeerInfo ident = (PeerInfo) IdentifyService.requestPeerInfo(swarm.getHost(), session)
                                .get(5, TimeUnit.SECONDS);
                        // only store peers using the Autonat protocol
                        if (ident.protocols.contains("/libp2p/autonat/1.0.0")) {
                            // the address at which the remote peer sees us
                            Multiaddr newObserver = ident.observedAddress;
                            // If this throws, the catch skips the add below, so the peer is never
                            // cached or asked for a vote.
                            votingClients.recordObservation(newObserver, session.getLocalAddress());
                            // cache the connection as a possible future voter
                            freshSessions.add(new AutonatService.Peer(session, newObserver));
                        }

                    }
                }
                catch (Throwable err) {
                    // Any dial, identify or recording failure ends this task without a vote.
                    err.getMessage();
                }
            }
            case 2 -> {
                Bitswap bitswap = (Bitswap) owner;
                Cancellable fetch = (Cancellable) target;
                Cid cid = (Cid) context;
                AtomicBoolean searching = (AtomicBoolean) extra;

                long time = System.currentTimeMillis();

                // Anything thrown while creating the pool or sending is swallowed, and the flag
                // update below still runs.
                try {
                    // A new pool sized to the processor count is made for each run.
                    ExecutorService pool = Executors.newScheduledThreadPool(
                            Runtime.getRuntime().availableProcessors()
                    );
                    try {
                        // The PeerSender gets the same pool, which stays open only until send
                        // returns.
                        bitswap.host.send(fetch, new PeerSender(bitswap, pool, fetch, 0), cid);
                        // On a normal return both shutdown and shutdownNow run; if send throws,
                        // only the shutdownNow in the finally does.
                        pool.shutdown();
                    } finally {
                        // Runs even if send throws, and interrupts anything still running in the
                        // pool when send returns.
                        pool.shutdownNow();
                    }
                } catch (Throwable err) {
                    // sending errors are ignored
                }

                long responseTime = System.currentTimeMillis();
                Objects.toString(cid);

                // searching is cleared only when the fetch was not cancelled.
                if (!fetch.isCancelled())
                    searching.set(false);
            }
            default -> {
                Host router = (Host) context;
                Multiaddr addr = (Multiaddr) owner;
                Pair arg = (Pair) target;
                CompletableFuture pendingSession = (CompletableFuture) extra;

                try {
                    // The host's responder and authenticator are handed to the connector with the
                    // dial parameters.
                    Responder streams = router.getResponder();
                    // The pair holds the UDP socket to reuse first and the dial parameters second.
                    ConnectionParams options = (ConnectionParams) arg.second;
                    CertificateAuthenticator authenticator = router.getAuthenticator();
                    DatagramSocket udpReuser = (DatagramSocket) arg.first;

                    long time = System.currentTimeMillis();
                    // The peer id comes from the address and is set on the connection before
                    // connect() is called.
                    PeerId remotePeer = addr.peerId;
                    QuicConnection quicSession = QuicConnector.createConnection(streams, addr, options, authenticator, udpReuser);
                    quicSession.setRemotePeerId(remotePeer);
                    quicSession.connect();
                    // The host and the waiters both receive this adapter, not the raw
                    // QuicConnection.
                    ConnectionAdapter session = new ConnectionAdapter(quicSession);

                    // The connection is added to the host before the future completes, so anyone
                    // waiting on the future finds it registered.
                    router.addConnection(session);

                    Objects.toString(session.getRemoteAddress());

                    // Completes only after registration; if the future was already completed
                    // elsewhere, it is left unchanged.
                    pendingSession.complete(session);
                } catch (Throwable e) {
                    Objects.toString(addr);
                    // Any failure, including in connect or addConnection, completes the future
                    // exceptionally, so waiters always get a result.
                    pendingSession.completeExceptionally(e);
                }
            }
        }
    }
}
