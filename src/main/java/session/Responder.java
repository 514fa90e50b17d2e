package session;

import app.core.StreamHandlerFactory;

/**
 * The inbound-stream dispatcher: gives each stream a remote peer opens the consumer of its data.
 */
public interface Responder extends StreamHandlerFactory {
}
