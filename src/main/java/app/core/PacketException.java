/*
 * Checked base for unusable packets, carrying only a message.
 */
package app.core;

/**
 * A packet that cannot be used.
 */
public class PacketException extends Exception {
    public PacketException(String message) {
        super(message);
    }
}
