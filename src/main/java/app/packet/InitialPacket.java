/*
 * Extends kwik's Initial packet with a parse that uses the shared logger, reports any of kwik's
 * parse failures as this layer's InvalidPacketException, and copies both connection ids into
 * fields on success.
 */
package app.packet;

import java.nio.ByteBuffer;

import app.core.Connection;
import app.core.InvalidPacketException;
import app.core.Version;
import tech.kwik.core.crypto.Aead;
import tech.kwik.core.impl.DecryptionException;
import tech.kwik.core.impl.TransportError;

/**
 * A QUIC Initial packet whose connection ids are readable once parsed.
 */
public final class InitialPacket extends tech.kwik.core.packet.InitialPacket {
    public final Version version;
    public byte[] sourceConnectionId;
    public byte[] destinationConnectionId;

    public InitialPacket(Version version) {
        super(version);
        this.version = version;
    }

    /** Removes the protection and parses the frames; the buffer is left after the packet. */
    public void parse(ByteBuffer buffer, Aead keys, long largestPacketNumber, int cidLength) throws InvalidPacketException {
        try {
            parse(buffer, keys, largestPacketNumber, Connection.LOG, cidLength);
        } catch (DecryptionException | tech.kwik.core.impl.InvalidPacketException | TransportError e) {
            // The cause is dropped and only its message kept; String.valueOf turns a null message
            // into the text null.
            throw new InvalidPacketException(String.valueOf(e.getMessage()));
        }
        // Reached only on success; after a failure both ids keep their earlier values, null on a
        // fresh packet.
        sourceConnectionId = getSourceConnectionId();
        destinationConnectionId = getDestinationConnectionId();
    }
}
