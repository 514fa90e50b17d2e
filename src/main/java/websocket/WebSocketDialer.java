/*
 * A single static method, called with the swarm and the full circuit address. The result is the
 * relayed connection, which is stored in swarm.connections under the peer's id and replaces any
 * earlier entry for that id. Hole punching runs on the calling thread, before the connection is
 * returned.
 */
package websocket;

import java.net.ConnectException;
import java.util.Arrays;
import java.util.concurrent.TimeoutException;

import core.Connection;
import core.ConnectionParams;
import multiformats.Multiaddr;
import multiformats.PeerId;
import multiformats.Protocol;
import libp2p.session.SwarmSession;
import dcutr.DcutrStreamHandler;
import relay.HopClient;
import session.Session;

/**
 * Dials a /p2p-circuit address through its relay: the relay's address is the part before
 * /p2p-circuit, the peer's id the last part. The relay is asked to connect (HOP CONNECT), the
 * stream it joins to the peer is secured with Noise, and the connection over it is kept in the
 * swarm. A relay that answers with another status than OK fails the dial with that status. Once
 * the node knows the address it is reached at, the peer is then asked to punch a hole for a direct
 * connection.
 */
public final class WebSocketDialer {

    public static Connection dial(SwarmSession swarm, Multiaddr address, ConnectionParams params)
            throws InterruptedException, ConnectException, TimeoutException {
        // An address without /p2p-circuit gives -1 here, and the array access below then throws
        // ArrayIndexOutOfBoundsException.
        int circuit = Arrays.asList(address.components).indexOf(Protocol.P2P_CIRCUIT);
        // The element just before /p2p-circuit is the relay's id, and the one before it is dropped
        // with it; the first circuit - 2 elements form the relay's own address.
        Multiaddr relay = new Multiaddr((PeerId) address.components[circuit - 1],
                Arrays.copyOf(address.components, circuit - 2));
        // HopClient returns an Object, so the result is cast to Connection.
        Connection connection = (Connection) HopClient.request(swarm, relay, address.peerId, params);
        swarm.connections.put(address.peerId, connection);
        Session host = swarm.getHost();
        // Punching needs the session and an own address that is already known; otherwise the
        // relayed connection is used alone.
        if (host != null && host.ownAddress.get() != null) {
            DcutrStreamHandler.punch(host, connection);
        }
        return connection;
    }
}
