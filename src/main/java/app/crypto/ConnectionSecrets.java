/*
 * Adapts kwik's connection secrets to this layer, mapping the int role to kwik's Role and looking
 * up peer keys by this layer's EncryptionLevel.
 */
package app.crypto;

import app.core.Connection;
import app.core.EncryptionLevel;
import app.core.VersionHolder;
import tech.kwik.core.crypto.Aead;
import tech.kwik.core.crypto.MissingKeysException;
import tech.kwik.core.impl.Role;

/**
 * The packet protection keys of a connection, per level. role is 1 for a client, 2 for a server.
 */
public final class ConnectionSecrets extends tech.kwik.core.crypto.ConnectionSecrets {
    public ConnectionSecrets(VersionHolder version, int role) {
        // Any role other than 1, not just 2, yields Role.Server.
        super(version, role == 1 ? Role.Client : Role.Server, null, Connection.LOG);
    }

    /** The keys that decrypt the peer's packets of the level. */
    public Aead getKeys(EncryptionLevel level) {
        try {
            return getPeerAead(level.toKwik());
        } catch (MissingKeysException e) {
            // Missing peer keys for the level surface as an unchecked IllegalStateException
            // wrapping kwik's exception.
            throw new IllegalStateException(e);
        }
    }
}
