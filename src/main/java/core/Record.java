/*
 * Immutable bundle of the three values Client.create needs to build and sign an IPNS record with
 * the key.
 */
package core;

import java.security.PrivateKey;

/**
 * A record to publish: the key that signs it (the node's identity), its value and its sequence.
 */
public final class Record {
    public final PrivateKey key;
    public final byte[] value;
    public final long sequence;

    public Record(PrivateKey key, byte[] value, long sequence) {
        this.key = key;
        this.value = value;
        this.sequence = sequence;
    }
}
