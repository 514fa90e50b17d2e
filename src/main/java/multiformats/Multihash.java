/*
 * Builds, parses and serializes multihashes. create checks a digest against its algorithm's fixed
 * length, and read parses one from a buffer through the same check. toBytes writes the varint
 * code, the varint length and the digest into exactly the space they need. Equality covers the
 * algorithm and the digest contents.
 */
package multiformats;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

import varint.VarInt;

/**
 * A digest tagged with its hash algorithm: varint(code), varint(digest length), digest.
 */
public final class Multihash {

    public final HashAlgorithm algorithm;
    public final byte[] digest;

    private Multihash(HashAlgorithm algorithm, byte[] digest) {
        this.algorithm = algorithm;
        this.digest = digest;
    }

    /**
     * Refuses a digest whose length differs from the algorithm's fixed length.
     */
    public static Multihash create(HashAlgorithm algorithm, byte[] digest) {
        // A negative length means any length, so identity digests of every size pass.
        if (algorithm.length >= 0 && digest.length != algorithm.length) {
            throw new IllegalStateException("invalid digest length " + digest.length
                    + " for " + algorithm.name());
        }
        return new Multihash(algorithm, digest);
    }

    /**
     * Reads one multihash and advances the buffer past it.
     */
    public static Multihash read(ByteBuffer buffer) {
        HashAlgorithm algorithm = HashAlgorithm.fromCode(VarInt.read(buffer));
        int length = VarInt.read(buffer);
        // This is checked before allocating, so an oversized length cannot allocate a large array.
        // By this point the buffer's position is already past both varints.
        if (length > buffer.remaining()) {
            throw new IllegalStateException("multihash is truncated");
        }
        byte[] digest = new byte[length];
        buffer.get(digest);
        return create(algorithm, digest);
    }

    public byte[] toBytes() {
        // Example: a sha2-256 multihash is the code byte 0x12, the length byte 0x20 and 32 digest
        // bytes, 34 in all. The buffer is sized exactly, so array() is the whole encoding.
        ByteBuffer buffer = ByteBuffer.allocate(VarInt.sizeOf(algorithm.code)
                + VarInt.sizeOf(digest.length) + digest.length);
        VarInt.write(algorithm.code, buffer);
        VarInt.write(digest.length, buffer);
        buffer.put(digest);
        return buffer.array();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Multihash that = (Multihash) o;
        return algorithm == that.algorithm && Arrays.equals(digest, that.digest);
    }

    @Override
    public int hashCode() {
        // The digest is hashed by content to match equals.
        return Objects.hash(algorithm, Arrays.hashCode(digest));
    }

    /**
     * length is the digest size in bytes, or -1 where it varies (identity).
     */
    public enum HashAlgorithm {
        identity(0x00, -1),
        sha2_256(0x12, 32);

        public final int code;
        public final int length;

        HashAlgorithm(int code, int length) {
            this.code = code;
            this.length = length;
        }

        public static HashAlgorithm fromCode(int code) {
            for (HashAlgorithm algorithm : values()) {
                if (algorithm.code == code) {
                    return algorithm;
                }
            }
            throw new IllegalStateException("unknown multihash code " + code);
        }
    }
}
