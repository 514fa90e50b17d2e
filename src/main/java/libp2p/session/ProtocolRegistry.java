/*
 * Holds the protocol handlers the node answers, keyed by protocol id. As the responder, it gives
 * each stream the peer opens a StreamReader without a handler, which then selects from this map.
 */
package libp2p.session;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import app.core.StreamData;
import app.core.StreamHandle;
import core.ProtocolHandler;
import session.Responder;

/**
 * The protocols a swarm answers, by id. Each stream the peer opens is read by a StreamReader that
 * selects among them.
 */
public final class ProtocolRegistry implements Responder {
    public final ConcurrentHashMap<String, ProtocolHandler> protocols = new ConcurrentHashMap<>();

    public void register(ProtocolHandler protocol) throws Exception {
        // putIfAbsent checks and inserts in one step, so of two registrations under the same id
        // exactly one succeeds and the other throws.
        if (protocols.putIfAbsent(protocol.getProtocol(), protocol) != null) {
            throw new Exception("Protocol " + protocol.getProtocol() + " is registered already");
        }
    }

    @Override
    public Consumer<StreamData> apply(StreamHandle stream) {
        return new StreamReader(stream, null, this);
    }
}
