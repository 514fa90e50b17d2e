/*
 * Single-method listener; what happens on the raise is up to the implementer.
 */
package app.stream;

/**
 * Told when the peer raises a stream's send limit that was reached.
 */
public interface StreamControl {
    void onLimitRaised();
}
