/*
 * Hands every stream the remote peer opens on a dialled connection to the responder, whose
 * returned consumer then takes that stream's data; kind is stored but never read here.
 */
package node;

import java.util.function.Consumer;

import app.core.StreamData;
import app.core.StreamHandle;
import app.core.StreamHandlerFactory;
import session.Responder;

/**
 * The stream-listener factory of a dialled connection: kind 1 hands each stream the remote peer
 * opens to the responder.
 */
public final class ConnectionHandler implements StreamHandlerFactory {
    public final Responder responder;
    public final int kind;

    public ConnectionHandler(Responder responder, int kind) {
        this.responder = responder;
        this.kind = kind;
    }

    @Override
    public Consumer<StreamData> apply(StreamHandle stream) {
        return responder.apply(stream);
    }
}
