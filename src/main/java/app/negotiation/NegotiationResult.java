/*
 * Handshake failure alert carrying either a given message or one that lists what the peer offered,
 * using the list's toString.
 */
package app.negotiation;

import java.util.List;

import tech.kwik.agent15.alert.HandshakeFailureAlert;

/**
 * A failed TLS negotiation, sent to the peer as a handshake_failure alert.
 */
public final class NegotiationResult extends HandshakeFailureAlert {
    /** level is the alert level (2, fatal). */
    public NegotiationResult(int level, String message) {
        super(message);
    }

    public NegotiationResult(List offered) {
        super("nothing acceptable among " + offered);
    }
}
