/*
 * Creates a QUIC connection to a multiaddr whose incoming streams are served by the registry, sets
 * the address's peer id on it, connects, starts keep-alive when the params ask for it, and wraps
 * the result for the session layer.
 */
package dial;

import core.ConnectionParams;
import multiformats.Multiaddr;
import libp2p.session.CertificateAuthenticator;
import libp2p.session.ConnectionAdapter;
import libp2p.session.ProtocolRegistry;
import net.sydavik.connect.QuicConnector;
import quic.QuicConnection;

/**
 * Dials a peer over QUIC: the streams it opens are answered by the registry. A failure is thrown
 * undeclared as ConnectException, a handshake that takes too long as TimeoutException.
 */
public final class Dialer {

    public static ConnectionAdapter dial(ProtocolRegistry handlers, Multiaddr address, ConnectionParams params,
                                         CertificateAuthenticator authenticator) {
        QuicConnection connection = QuicConnector.createConnection(handlers, address, params, authenticator, null);
        connection.setRemotePeerId(address.peerId);
        connection.connect();
        // Keep-alive starts only after connect returns; if connect throws, neither keep-alive nor
        // the adapter is created.
        if (params.keepAlive) {
            connection.keepAlive();
        }
        return new ConnectionAdapter(connection);
    }
}
