/*
 * A process-wide singleton built on first getInstance. The constructor reads the "ipfs"
 * preferences for bootstrap addresses, identity, host, port and relay, then builds the Session
 * over the app's block, peer and page stores. NAT detection and dialling are queued on the
 * session's executor, so construction does not wait for the network. A relay reservation is made
 * last, from the optional relay setting. connect merges bootstrap addresses with up to PEERS
 * stored ones and hands them all to PeerSender, together with the relayed subset.
 */
package threads.server.ipfs;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import blockstore.BlockStore;
import bitswap.PeerSender;
import core.PeerStore;
import multiformats.Multiaddr;
import pagestore.PageStore;
import autonat.AutonatService;
import relay.Reservation;
import session.Session;

/**
 * The app's node, started once: it listens for QUIC on the interface and UDP port of its settings
 * (loopback and a free port unless set), under an identity kept in the settings across starts.
 * The settings also hold the bootstrap addresses the node starts from (none unless set); NAT
 * detection asks them at once. They may name a relay the node keeps a reservation with, so that
 * peers reach it through the relay.
 */
public final class IpfsService {
    /**
     * Name of the SharedPreferences file that holds every key below.
     */
    public static final String SETTINGS = "ipfs";
    public static final String HOST = "host";
    public static final String PORT = "port";
    /**
     * A string set of multiaddr texts, each parsed at every start.
     */
    public static final String BOOTSTRAP = "bootstrap";
    public static final String RELAY = "relay";
    /** How many peers kept from earlier runs the node dials at its start. */
    static final int PEERS = 20;
    /**
     * The two key entries hold Base64 text of the encoded keys; identity writes both together.
     */
    static final String PRIVATE_KEY = "privateKey";
    static final String PUBLIC_KEY = "publicKey";
    private static volatile IpfsService INSTANCE = null;
    public final Session host;
    /** The reservation with the relay of the settings, or null when they name none. */
    public final Reservation reservation;

    public IpfsService(Context context) throws Exception {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        HashSet<Multiaddr> bootstrap = new HashSet<>();
        // Without the setting the empty default set applies, so no bootstrap addresses are used.
        for (String address : settings.getStringSet(BOOTSTRAP, Set.of())) {
            bootstrap.add(Multiaddr.parse(address));
        }
        host = new Session(identity(settings), BlockStore.getInstance(context), PeerStore.getInstance(context),
                PageStore.getInstance(context),
                new InetSocketAddress(settings.getString(HOST, "127.0.0.1"), settings.getInt(PORT, 0)), bootstrap);
        // Both tasks go to the session's executor, so the constructor returns before any network
        // exchange completes.
        host.executor.execute(() -> AutonatService.detect(host.swarm));
        host.executor.execute(() -> connect(host, bootstrap));
        String relay = settings.getString(RELAY, null);
        // The reservation is made only after the session exists, since it uses the session's
        // swarm.
        reservation = relay == null ? null : new Reservation(host.swarm, Multiaddr.parse(relay));
    }

    /**
     * Dials the bootstrap peers and those the peer store kept from earlier runs, from the listening
     * socket (PeerSender's default kind); relayed addresses are not dialled so.
     */
    static void connect(Session host, Set<Multiaddr> bootstrap) {
        // A copy, so adding stored peers leaves the caller's bootstrap set unchanged.
        Set<Multiaddr> peers = new HashSet<>(bootstrap);
        try {
            // At most PEERS (20) stored addresses are added; duplicates of bootstrap addresses
            // merge in the set.
            peers.addAll(host.swarm.getPeerStore().getRandomMultiaddrs(PEERS));
        } catch (UnknownHostException ignored) {
            // a kept address that no longer reads is left out
        }
        Set<Multiaddr> relayed = new HashSet<>();
        for (Multiaddr peer : peers) {
            if (peer.isCircuit()) {
                relayed.add(peer);
            }
        }
        // Every address, relayed or not, is given to the sender, together with the relayed subset
        // and the swarm's closed flag reader.
        peers.forEach(new PeerSender(host, relayed, host.swarm.closed::get, 1));
    }

    public static IpfsService getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (IpfsService.class) {
                if (INSTANCE == null) {
                    try {
                        // The application context keeps the singleton from holding on to an
                        // activity.
                        INSTANCE = new IpfsService(context.getApplicationContext());
                    } catch (Exception e) {
                        // INSTANCE stays null after a failure, so the next getInstance call tries
                        // to start the node again.
                        throw new IllegalStateException("the node does not start", e);
                    }
                }
            }
        }
        return INSTANCE;
    }

    /** The Ed25519 key pair of the settings; a new one is made and kept on the first start. */
    static KeyPair identity(SharedPreferences settings) throws Exception {
        Base64.Decoder decoder = Base64.getDecoder();
        KeyFactory keys = KeyFactory.getInstance("Ed25519");
        String privateKey = settings.getString(PRIVATE_KEY, null);
        String publicKey = settings.getString(PUBLIC_KEY, null);
        // Both keys are needed; if either is missing, a new pair is made and both entries are
        // overwritten.
        if (privateKey != null && publicKey != null) {
            // X.509 for the public key and PKCS#8 for the private one are the formats that Java's
            // getEncoded produces, which identity stores below.
            return new KeyPair(keys.generatePublic(new X509EncodedKeySpec(decoder.decode(publicKey))),
                    keys.generatePrivate(new PKCS8EncodedKeySpec(decoder.decode(privateKey))));
        }
        KeyPair identity = KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
        Base64.Encoder encoder = Base64.getEncoder();
        settings.edit().putString(PRIVATE_KEY, encoder.encodeToString(identity.getPrivate().getEncoded()))
                .putString(PUBLIC_KEY, encoder.encodeToString(identity.getPublic().getEncoded())).commit();
        return identity;
    }
}
