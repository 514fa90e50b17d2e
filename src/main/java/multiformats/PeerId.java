/*
 * Holds a peer id as its multihash bytes. fromPubKey derives them from a key, while fromBytes and
 * fromString accept existing bytes after parsing them as a multihash. Equality, hashing and text
 * all work on those bytes.
 */
package multiformats;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * A peer's identity: the multihash of its serialized public key. Its text is the base 58 form of
 * the multihash bytes.
 */
public final class PeerId implements MultiaddrComponent {

    private final byte[] bytes;

    private PeerId(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Refuses bytes that are not one multihash.
     */
    public static PeerId fromBytes(byte[] bytes) {
        // Parsed only to raise the exceptions for an unknown code or a short digest; the result is
        // discarded and the given array is kept.
        Multihash.read(ByteBuffer.wrap(bytes));
        return new PeerId(bytes);
    }

    /**
     * A key whose encoding takes at most 42 bytes is kept whole (identity multihash), a longer
     * one is hashed with sha2-256.
     */
    public static PeerId fromPubKey(byte[] publicKey) {
        // Example: a 36-byte key gives the identity multihash 00, 24 followed by the key, 38
        // bytes. A 300-byte key gives 12, 20 and its 32-byte SHA-256 digest.
        if (publicKey.length <= 42) {
            return new PeerId(Multihash.create(Multihash.HashAlgorithm.identity, publicKey).toBytes());
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(publicKey);
            return new PeerId(Multihash.create(Multihash.HashAlgorithm.sha2_256, digest).toBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the base 58 multihash form ("Qm...", "12D3Koo...").
     */
    public static PeerId fromString(String text) {
        if (text.startsWith("Qm") || text.startsWith("1")) {
            return fromBytes(Base58.decode(text));
        }
        throw new IllegalStateException("not a peer id: " + text);
    }

    public byte[] getBytes() {
        // Returns the stored array itself, so callers must not change it, or the id's equality and
        // hash change with it.
        return bytes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Arrays.equals(bytes, ((PeerId) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return Base58.encode(bytes);
    }
}
