/*
 * Checked packet failure with a fixed default message or the caller's; it can be caught as
 * PacketException.
 */
package app.core;

/**
 * A packet rejected before or while it is decrypted.
 */
public final class InvalidPacketException extends PacketException {
    public InvalidPacketException() {
        super("invalid packet");
    }

    public InvalidPacketException(String message) {
        super(message);
    }
}
