/*
 * Builds an IPNS record by encoding its fields once into DAG-CBOR data, signing the prefix plus
 * that data with Ed25519, and storing those same bytes in the record. Because the same bytes are
 * signed and stored, data and signature always match. The CBOR is written by hand: data fixes the
 * key order, and head picks the shortest length form. Sending opens one stream per connection,
 * each with a Push handler that writes the record after negotiation and settles its own future.
 */
package client;

import com.google.protobuf.ByteString;

import java.io.ByteArrayOutputStream;
import java.net.ProtocolException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import core.Connection;
import core.Session;
import core.Stream;
import core.StreamHandler;
import ipns.pb.Ipns$IpnsEntry;
import autonat.ProtocolNegotiationHandler;
import varint.VarInt;

/**
 * IPNS records: creates one signed by the node's Ed25519 identity (the V2 signature over
 * "ipns-signature:" and the record's data, the DAG-CBOR map of its fields), and pushes it to the
 * peers of a session over "/lite/push/1.0.0".
 */
public final class Client {
    public static final byte[] SIGNATURE_PREFIX = "ipns-signature:".getBytes(StandardCharsets.US_ASCII);
    /** How long a record stays valid, and how long peers may cache it (in nanoseconds). */
    static final long LIFETIME = TimeUnit.DAYS.toMillis(1);
    static final long TTL = TimeUnit.HOURS.toNanos(1);

    public Ipns$IpnsEntry create(PrivateKey key, byte[] value, long sequence) throws GeneralSecurityException {
        return create(key, value, sequence, Instant.now().plusMillis(LIFETIME));
    }

    static Ipns$IpnsEntry create(PrivateKey key, byte[] value, long sequence, Instant eol) throws GeneralSecurityException {
        // Instant.toString gives the UTC instant in ISO-8601 form ending in Z. Its UTF-8 bytes are
        // both signed and stored as the validity.
        ByteString validity = ByteString.copyFromUtf8(eol.toString());
        byte[] data = data(ByteString.copyFrom(value), validity, Ipns$IpnsEntry.ValidityType.EOL, sequence, TTL);
        // Throws a GeneralSecurityException when no Ed25519 provider is present or when the key is
        // not an Ed25519 key.
        Signature signer = Signature.getInstance("Ed25519");
        signer.initSign(key);
        // The order matters: the signature covers the prefix first, then the data.
        signer.update(SIGNATURE_PREFIX);
        signer.update(data);
        return Ipns$IpnsEntry.newBuilder().setValue(ByteString.copyFrom(value)).setValidity(validity)
                .setValidityType(Ipns$IpnsEntry.ValidityType.EOL).setSequence(sequence).setTtl(TTL)
                .setData(ByteString.copyFrom(data)).setSignatureV2(ByteString.copyFrom(signer.sign())).build();
    }

    /** The DAG-CBOR map of a record's fields, keys in canonical order (shorter first, then bytewise). */
    public static byte[] data(ByteString value, ByteString validity, Ipns$IpnsEntry.ValidityType validityType,
                              long sequence, long ttl) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Major type 5 (map) with 5 entries writes the single byte 0xA5. This count must match the
        // five pairs that follow.
        head(out, 5, 5);
        // Key lengths run 3, 5, 8, 8, 12, and Sequence comes before Validity because S sorts
        // before V. Any reordering changes the signed bytes.
        key(out, "TTL");
        // The default TTL of 3,600,000,000,000 is above 2^32, so head writes 0x1B followed by
        // eight bytes.
        head(out, 0, ttl);
        key(out, "Value");
        head(out, 2, value.size());
        out.writeBytes(value.toByteArray());
        key(out, "Sequence");
        head(out, 0, sequence);
        key(out, "Validity");
        head(out, 2, validity.size());
        out.writeBytes(validity.toByteArray());
        key(out, "ValidityType");
        head(out, 0, validityType.getNumber());
        return out.toByteArray();
    }

    static void key(ByteArrayOutputStream out, String key) {
        // length() counts chars, which equals the byte count only because the keys are ASCII. For
        // example, "TTL" gives 0x63 followed by its three bytes.
        head(out, 3, key.length());
        out.writeBytes(key.getBytes(StandardCharsets.US_ASCII));
    }

    /** A CBOR head: the major type and its argument (unsigned) in the fewest bytes. */
    static void head(ByteArrayOutputStream out, int major, long argument) {
        // Unsigned comparisons send a negative long, such as a sequence above Long.MAX_VALUE, to
        // the eight-byte form.
        if (Long.compareUnsigned(argument, 24) < 0) {
            out.write(major << 5 | (int) argument);
            return;
        }
        int size = Long.compareUnsigned(argument, 0x100) < 0 ? 1 : Long.compareUnsigned(argument, 0x10000) < 0 ? 2
                : Long.compareUnsigned(argument, 0x100000000L) < 0 ? 4 : 8;
        // Sizes 1, 2, 4 and 8 have 0 to 3 trailing zeros, giving additional-info values 24 to 27.
        // For example, 500 needs two bytes, so major 0 writes 0x19, 0x01, 0xF4.
        out.write(major << 5 | (24 + Integer.numberOfTrailingZeros(size)));
        // Writes only the last size bytes of the big-endian long. These hold the whole value
        // because size was chosen to fit it.
        out.write(ByteBuffer.allocate(Long.BYTES).putLong(argument).array(), Long.BYTES - size, size);
    }

    /** Pushes the record to every connected peer of the session; done when each push has ended. */
    public static CompletableFuture<Void> send(Session session, Ipns$IpnsEntry record) {
        List<CompletableFuture<Void>> pushes = new ArrayList<>();
        for (Connection connection : session.getConnections()) {
            CompletableFuture<Void> pushed = new CompletableFuture<>();
            // The push's future goes both to the stream handler and to the handler watching the
            // outcome of opening the stream.
            connection.createStream(new Push(record, pushed)).whenComplete(new ProtocolNegotiationHandler(pushed, 2));
            pushes.add(pushed);
        }
        // allOf completes only after every push settles, and completes exceptionally if any push
        // failed. With no connections, it is already complete.
        return CompletableFuture.allOf(pushes.toArray(new CompletableFuture[0]));
    }

    /** One push: on the peer's acknowledgement the record goes out and the output ends. */
    static final class Push implements StreamHandler {
        final Ipns$IpnsEntry record;
        final CompletableFuture<Void> pushed;

        Push(Ipns$IpnsEntry record, CompletableFuture<Void> pushed) {
            this.record = record;
            this.pushed = pushed;
        }

        @Override
        public void protocol(Stream stream, String token) throws Exception {
            if (token.equals("/lite/push/1.0.0")) {
                stream.writeAsync(VarInt.encodeMessage(record));
                // Closing the output right after queueing the write tells the peer the record is
                // all it will get.
                stream.closeOutput();
            } else if (!token.equals("/multistream/1.0.0")) {
                throw new ProtocolException(token + " not supported");
            }
        }

        @Override
        public void data(Stream stream, ByteBuffer message) throws Exception {
            throw new ProtocolException("a push has no answer");
        }

        @Override
        public void terminated() {
            // Completing an already failed future does nothing, so an error reported before the
            // stream ends keeps the push failed.
            pushed.complete(null);
        }

        @Override
        public void error(Stream stream, Throwable error) {
            pushed.completeExceptionally(error);
        }
    }
}
