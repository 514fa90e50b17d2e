package core;

import session.Responder;

/**
 * The long-lived node.
 */
public interface Host {
    /** Gives the consumers of the streams remote peers open. */
    Responder getResponder();
}
