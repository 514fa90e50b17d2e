/*
 * The node as other code sees it: a responder for inbound streams, its certificate authenticator,
 * the connection set it adds to, and its listen addresses.
 */
package core;

import multiformats.Multiaddr;
import libp2p.session.CertificateAuthenticator;
import session.Responder;

/**
 * The long-lived node.
 */
public interface Host {
    /** Gives the consumers of the streams remote peers open. */
    Responder getResponder();

    CertificateAuthenticator getAuthenticator();

    /** Keeps a connection the node made or accepted. */
    void addConnection(Connection connection);

    /** The addresses the node listens on, each ending in /p2p/ and its peer id. */
    Iterable<Multiaddr> getAddresses();
}
