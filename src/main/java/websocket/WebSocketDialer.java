package websocket;

import java.net.ConnectException;
import java.util.concurrent.TimeoutException;

import core.Connection;
import core.ConnectionParams;
import elnedor.Multiaddr;
import lanvirel.session.SwarmSession;

/**
 * Dials a /p2p-circuit address through its relay. Relayed dialling is not written yet, so every
 * such dial fails with ConnectException.
 */
public final class WebSocketDialer {

    public static Connection dial(SwarmSession swarm, Multiaddr address, ConnectionParams params)
            throws InterruptedException, ConnectException, TimeoutException {
        throw new ConnectException("relayed dialling is not available: " + address);
    }
}
