package multiformats;

import java.nio.ByteBuffer;
import java.util.Objects;

import varint.VarInt;

/**
 * Identifies content by codec code plus multihash. The version is not stored, and toBytes always
 * writes version 1.
 */
public final class Cid  {

    // The various parts of a CID
    public final Multihash multihash;
    // The codec to interpret a multihash
    public final int codec;

    public Cid(Multicodec codec, Multihash multihash) {
        this.multihash = multihash;
        this.codec = codec.code;
    }

    /**
     * Create a CID from its encoded string representation.
     * <p>
     * Legacy CIDs (46 characters starting with "Qm") are decoded as base 58, all other
     * CIDs are decoded as multibase.
     *
     * @param string The CID as string
     */
    public static Cid fromString(String string) {

        // Strings shorter than 2 characters are rejected before any prefix check or multibase
        // decoding.
        if (string.length() < 2) {
            throw new IllegalStateException("invalid cid");
        }

        Multihash multihash;
        // A 46-character string starting with "Qm" is read as a bare base 58 multihash: there is
        // no version or codec varint, and the codec is fixed to DagProtobuf.
        if (string.length() == 46 && string.startsWith("Qm")) {
            byte[] decode = Base58.decode(string);
            multihash = Multihash.read(ByteBuffer.wrap(decode));
            return new Cid(Multicodec.DagProtobuf, multihash);
        }

        byte[] bytes = Multibase.decode(string);
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        int version = VarInt.read(byteBuffer);
        // On the multibase path only version 1 is accepted.
        if (version != 1) {
            throw new IllegalStateException("invalid version");
        }
        int codec = VarInt.read(byteBuffer);
        Multicodec multicodec = Multicodec.fromCode(codec);
        multihash = Multihash.read(byteBuffer);
        return new Cid(multicodec, multihash);
    }

    /**
     * Create a CID from its encoded byte representation.
     * Automatically detects if it is a CIDv0 or a CIDv1.
     * <p>
     *
     * @param bytes The CID as byte array
     */
    public static Cid fromBytes(byte[] bytes) {
        Multihash multihash;

        // A first byte of 1 means a version and codec follow. Anything else is parsed as a bare
        // multihash. An empty array throws here.
        if (bytes[0] == 1) { // check if CIDv1

            ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
            VarInt.read(byteBuffer); // jump version number
            int codec = VarInt.read(byteBuffer);
            Multicodec multicodec = Multicodec.fromCode(codec);
            multihash = Multihash.read(byteBuffer);
            return new Cid(multicodec, multihash);
        }

        // CIDv0
        multihash = Multihash.read(ByteBuffer.wrap(bytes));
        return new Cid(Multicodec.DagProtobuf, multihash);
    }


    public static Cid fromNullableBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return fromBytes(bytes);
    }

    public static byte[] toNullableBytes(Cid cid) {
        if (cid == null) {
            return null;
        }
        return cid.toBytes();
    }

    /**
     * Encode the CID into a byte array and returns it.
     */
    public byte[] toBytes() {
        byte[] multihashBytes = multihash.toBytes();

        // Legacy CIDs are written as version 1 too, so toString yields the Base32 multibase form,
        // never the "Qm" form.
        int version = 1;

        int sizeVersion = VarInt.sizeOf(version);
        int sizeCodec = VarInt.sizeOf(codec);

        ByteBuffer byteBuffer = ByteBuffer.allocate(sizeVersion + sizeCodec + multihashBytes.length);

        VarInt.write(version, byteBuffer);
        VarInt.write(codec, byteBuffer);

        byteBuffer.put(multihashBytes);
        return byteBuffer.array();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Cid cid = (Cid) o;

        if (codec != cid.codec) return false;
        return multihash.equals(cid.multihash);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields that equals compares.
        return Objects.hash(multihash, codec);
    }

    /**
     * Returns the encoded CID as a string.
     *
     * @return The CID as string
     */
    @Override
    public String toString() {
        return Multibase.encode(Multibase.MultibaseEncoding.Base32, toBytes());
    }
}
