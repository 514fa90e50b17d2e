/*
 * Runs the Noise XX key exchange that secures a stream. Each Handshake keeps the running
 * transcript hash, the chaining key and the current handshake cipher, and process walks a step
 * counter through the three XX messages. Every Diffie-Hellman result goes through mixKey, which
 * derives a new chaining key and cipher by HKDF. Every key or payload sent or received enters
 * mixHash, directly or through encryptAndHash and decryptAndHash, so both sides must process the
 * same bytes in the same order. After the last message, split derives the two transport ciphers.
 */
package noise;

import com.google.protobuf.ByteString;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import crypto.CipherState;
import crypto.pb.Crypto$PublicKey;
import multiformats.PeerId;
import libp2p.session.CertificateAuthenticator;
import payload.pb.Payload$NoiseExtensions;
import payload.pb.Payload$NoiseHandshakePayload;
import varint.VarInt;

/**
 * Noise XX (X25519, ChaCha20-Poly1305, SHA-256) as a stream is secured with it: in the handshake
 * payload each side's identity key signs its static X25519 key, and each side checks that the
 * other's identity is the peer it expects. The payload also names the stream muxer that runs over
 * the secured stream (mplex). Handshake messages go out with a varint length in front, so a
 * stream's reader cuts them like any other message.
 */
public final class NoiseState {
    /**
     * Exactly 32 bytes, the SHA-256 length, so it serves as the initial hash as is instead of
     * being hashed.
     */
    static final byte[] PROTOCOL_NAME = "Noise_XX_25519_ChaChaPoly_SHA256".getBytes(StandardCharsets.US_ASCII);
    static final byte[] STATIC_KEY_PREFIX = "noise-libp2p-static-key:".getBytes(StandardCharsets.US_ASCII);
    // The X.509 SubjectPublicKeyInfo prefix of a raw 32-byte X25519 key.
    static final byte[] X25519_PREFIX = {0x30, 0x2a, 0x30, 0x05, 0x06, 0x03, 0x2b, 0x65, 0x6e, 0x03, 0x21, 0x00};

    /** A handshake with the peer expected at the other end; role 1 initiates it, role 2 answers. */
    public static Handshake createHandshake(PeerId remote, KeyPair identity, int role) throws GeneralSecurityException {
        return new Handshake(remote, identity, role == 1);
    }

    public static byte[] wrapPayload(byte[] message) {
        return VarInt.prefix(message);
    }

    /** What a handshake step gives: the message to send (or null), and the ciphers once it is done. */
    public static final class Result {
        /**
         * payload is null only after the responder's last step; ciphers are null until the last
         * step of either role.
         */
        public final byte[] payload;
        public final Ciphers ciphers;

        Result(byte[] payload, Ciphers ciphers) {
            this.payload = payload;
            this.ciphers = ciphers;
        }
    }

    /** The transport ciphers: sender encrypts what this side sends, receiver decrypts what it receives. */
    public static final class Ciphers {
        public final CipherState sender;
        public final CipherState receiver;

        Ciphers(CipherState sender, CipherState receiver) {
            this.sender = sender;
            this.receiver = receiver;
        }
    }

    /**
     * One side of the handshake. The initiator starts with process(new byte[0]), which gives the
     * first message; each side then processes each message it receives. A message that does not
     * decrypt, or whose payload names another peer or carries a bad signature, throws.
     */
    public static final class Handshake {
        final PeerId remote;
        final KeyPair identity;
        final boolean initiator;
        /**
         * The static X25519 pair, new for each handshake; identity signs its public half in
         * payload().
         */
        final KeyPair local;
        KeyPair ephemeral;
        byte[] remoteEphemeral;
        byte[] remoteStatic;
        /**
         * hash and chainingKey both start as the protocol name; the constructor then mixes an
         * empty prologue into hash only.
         */
        byte[] chainingKey;
        byte[] hash;
        CipherState cipher = new CipherState(null);
        /**
         * Counts the calls to process; with an offset of 4 for the responder it picks the case, so
         * both roles share one switch.
         */
        int step;

        Handshake(PeerId remote, KeyPair identity, boolean initiator) throws GeneralSecurityException {
            this.remote = remote;
            this.identity = identity;
            this.initiator = initiator;
            this.local = KeyPairGenerator.getInstance("X25519").generateKeyPair();
            this.hash = PROTOCOL_NAME.clone();
            this.chainingKey = hash.clone();
            mixHash(new byte[0]);
        }

        public Result process(byte[] message) throws Exception {
            ByteBuffer in = ByteBuffer.wrap(message);
            // Initiator calls map to 0, 1, 2 and responder calls to 4, 5, 6; step grows before the
            // case runs, so a call that throws still uses up its step.
            switch ((initiator ? 0 : 4) + step++) {
                case 0: // -> e
                    // Message one is the raw ephemeral key followed by the empty payload through
                    // encryptAndHash, so both enter the hash in the same order the responder reads
                    // them.
                    return new Result(concat(sendEphemeral(), encryptAndHash(new byte[0])), null);
                case 1: { // <- e, ee, s, es; -> s, se
                    receiveEphemeral(in);
                    mixKey(dh(ephemeral, remoteEphemeral));
                    // 48 bytes: the 32-byte static key plus the 16-byte ChaCha20-Poly1305 tag,
                    // since ee has already keyed the cipher.
                    remoteStatic = decryptAndHash(take(in, 48));
                    mixKey(dh(ephemeral, remoteStatic));
                    // The rest of the message is the responder's payload, decrypted only after es
                    // is mixed, so its key depends on both DH results.
                    verify(decryptAndHash(take(in, in.remaining())));
                    byte[] reply = encryptAndHash(raw(local.getPublic()));
                    mixKey(dh(local, remoteEphemeral));
                    reply = concat(reply, encryptAndHash(payload()));
                    // The initiator sends with the first split cipher and receives with the
                    // second; case 5 takes them the other way round, so each side's sender matches
                    // the other's receiver.
                    CipherState[] ciphers = split();
                    return new Result(reply, new Ciphers(ciphers[0], ciphers[1]));
                }
                case 4: { // <- e; -> e, ee, s, es
                    receiveEphemeral(in);
                    // The initiator's first payload is read only to keep both transcripts equal;
                    // its content is discarded.
                    decryptAndHash(take(in, in.remaining()));
                    byte[] reply = sendEphemeral();
                    mixKey(dh(ephemeral, remoteEphemeral));
                    reply = concat(reply, encryptAndHash(raw(local.getPublic())));
                    mixKey(dh(local, remoteEphemeral));
                    return new Result(concat(reply, encryptAndHash(payload())), null);
                }
                case 5: { // <- s, se
                    remoteStatic = decryptAndHash(take(in, 48));
                    // se: the responder's ephemeral with the initiator's static, the same secret
                    // the initiator got from dh(local, remoteEphemeral).
                    mixKey(dh(ephemeral, remoteStatic));
                    verify(decryptAndHash(take(in, in.remaining())));
                    CipherState[] ciphers = split();
                    return new Result(null, new Ciphers(ciphers[1], ciphers[0]));
                }
                default:
                    // A third call on either side, or any call after the last step threw, lands
                    // here.
                    throw new IllegalStateException("the handshake is over");
            }
        }

        /**
         * A new ephemeral pair for each message that sends e; its raw 32 bytes go out unencrypted
         * and into the hash.
         */
        byte[] sendEphemeral() throws GeneralSecurityException {
            ephemeral = KeyPairGenerator.getInstance("X25519").generateKeyPair();
            byte[] key = raw(ephemeral.getPublic());
            mixHash(key);
            return key;
        }

        void receiveEphemeral(ByteBuffer in) throws GeneralSecurityException {
            remoteEphemeral = take(in, 32);
            mixHash(remoteEphemeral);
        }

        /** The identity key, its signature over the static key, and the muxer. */
        byte[] payload() throws GeneralSecurityException {
            Signature signer = Signature.getInstance("Ed25519");
            signer.initSign(identity.getPrivate());
            signer.update(STATIC_KEY_PREFIX);
            signer.update(raw(local.getPublic()));
            Payload$NoiseExtensions extensions = Payload$NoiseExtensions.newBuilder().build();
            Payload$NoiseExtensions.addMplexMuxer(extensions);
            return Payload$NoiseHandshakePayload.newBuilder()
                    .setIdentityKey(ByteString.copyFrom(CertificateAuthenticator.encodePublicKey(identity.getPublic())))
                    .setIdentitySig(ByteString.copyFrom(signer.sign())).setExtensions(extensions).build().toByteArray();
        }

        /** The payload's identity must be the expected peer and must have signed the remote static key. */
        void verify(byte[] payload) throws Exception {
            Payload$NoiseHandshakePayload received = Payload$NoiseHandshakePayload.parseFrom(payload);
            byte[] identityKey = received.getIdentityKey().toByteArray();
            PeerId peer = PeerId.fromPubKey(identityKey);
            if (!peer.equals(remote)) {
                throw new GeneralSecurityException("the peer is " + peer + ", not " + remote);
            }
            Signature verifier = Signature.getInstance("Ed25519");
            verifier.initVerify(CertificateAuthenticator.decodePublicKey(Crypto$PublicKey.parseFrom(identityKey)));
            verifier.update(STATIC_KEY_PREFIX);
            verifier.update(remoteStatic);
            if (!verifier.verify(received.getIdentitySig().toByteArray())) {
                throw new GeneralSecurityException("the static key is not signed by " + peer);
            }
        }

        /**
         * h = SHA-256(h || data): the previous hash goes in first, so each value depends on
         * everything mixed before it.
         */
        void mixHash(byte[] data) throws GeneralSecurityException {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(hash);
            hash = digest.digest(data);
        }

        void mixKey(byte[] input) throws GeneralSecurityException {
            byte[][] keys = hkdf(input);
            chainingKey = keys[0];
            cipher = new CipherState(keys[1]);
        }

        byte[] encryptAndHash(byte[] plaintext) throws GeneralSecurityException {
            // The current hash goes to the cipher with the plaintext, and the ciphertext, not the
            // plaintext, is mixed afterwards, so both sides hash identical bytes.
            byte[] ciphertext = cipher.encrypt(hash, plaintext);
            mixHash(ciphertext);
            return ciphertext;
        }

        byte[] decryptAndHash(byte[] ciphertext) throws GeneralSecurityException {
            byte[] plaintext = cipher.decrypt(hash, ciphertext);
            mixHash(ciphertext);
            return plaintext;
        }

        /** The initiator's sending cipher, then the responder's. */
        CipherState[] split() throws GeneralSecurityException {
            byte[][] keys = hkdf(new byte[0]);
            return new CipherState[] {new CipherState(keys[0]), new CipherState(keys[1])};
        }

        byte[][] hkdf(byte[] input) throws GeneralSecurityException {
            // HKDF with HMAC-SHA256: temp = HMAC(ck, input), first = HMAC(temp, 0x01), second =
            // HMAC(temp, first || 0x02); the first output becomes the next chaining key, or in
            // split the initiator's sending key.
            byte[] key = hmac(chainingKey, input);
            byte[] first = hmac(key, new byte[] {1});
            return new byte[][] {first, hmac(key, concat(first, new byte[] {2}))};
        }
    }

    static byte[] hmac(byte[] key, byte[] data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data);
    }

    /**
     * X25519 secret of the local private key and the peer's raw 32-byte key, which is first
     * wrapped with X25519_PREFIX into the X.509 form the key factory reads.
     */
    static byte[] dh(KeyPair local, byte[] remote) throws GeneralSecurityException {
        KeyAgreement agreement = KeyAgreement.getInstance("X25519");
        agreement.init(local.getPrivate());
        // The remote key is made by the provider the local key chose, which takes only its own keys.
        agreement.doPhase(KeyFactory.getInstance("X25519", agreement.getProvider())
                .generatePublic(new X509EncodedKeySpec(concat(X25519_PREFIX, remote))), true);
        return agreement.generateSecret();
    }

    static byte[] raw(PublicKey key) {
        // The raw key is the last 32 bytes of the X.509 encoding, the reverse of the wrapping in
        // dh.
        byte[] encoded = key.getEncoded();
        return Arrays.copyOfRange(encoded, encoded.length - 32, encoded.length);
    }

    static byte[] take(ByteBuffer in, int length) throws GeneralSecurityException {
        // A truncated message fails with GeneralSecurityException, the same type as a failed
        // check, instead of BufferUnderflowException.
        if (in.remaining() < length) {
            throw new GeneralSecurityException("handshake message too short");
        }
        byte[] bytes = new byte[length];
        in.get(bytes);
        return bytes;
    }

    static byte[] concat(byte[] first, byte[] second) {
        byte[] both = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        return both;
    }
}
