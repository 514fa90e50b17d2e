/*
 * Runs the Noise handshake between two Ed25519 identities through its three messages and checks
 * the outcomes. Each test makes an initiator and a responder with NoiseState.createHandshake and
 * feeds the payload of each process result to the other side. Empty input starts the initiator,
 * and the initiator's third message completes the responder. The finished Result then holds paired
 * sender and receiver ciphers. The tests check that keys match in both directions, that an
 * identity other than the expected peer is refused with a named message, that a flipped bit fails
 * authentication, and that a SecureChannel accepts a given frame only once.
 */
package noise;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.AEADBadTagException;

import org.junit.Test;

import multiformats.PeerId;
import libp2p.session.CertificateAuthenticator;
import secure.SecureChannel;

public class NoiseStateTest {
    final KeyPair initiatorKeys = identity();
    final KeyPair responderKeys = identity();

    /**
     * Makes a fresh Ed25519 key pair on each call; the checked exception is rethrown unchecked so
     * the method can be used in field initializers.
     */
    static KeyPair identity() {
        try {
            return KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Derives the peer id from the encoded public key, the same id the handshake compares against
     * the expected peer.
     */
    static PeerId peerOf(KeyPair identity) {
        return PeerId.fromPubKey(CertificateAuthenticator.encodePublicKey(identity.getPublic()));
    }

    @Test
    public void eachSideProvesItsIdentityAndBothDeriveTheSameTransportKeys() throws Exception {
        NoiseState.Handshake initiator = NoiseState.createHandshake(peerOf(responderKeys), initiatorKeys, 1);
        NoiseState.Handshake responder = NoiseState.createHandshake(peerOf(initiatorKeys), responderKeys, 2);
        // Order matters: the initiator's call with empty input yields the first message, the
        // responder answers it, and the initiator's second call both returns the last message and
        // finishes with ciphers.
        NoiseState.Result done = initiator.process(responder.process(initiator.process(new byte[0]).payload).payload);
        NoiseState.Result accepted = responder.process(done.payload);
        // Once the third message is accepted, the responder has nothing left to send.
        assertNull(accepted.payload);

        byte[] hello = "hello".getBytes(StandardCharsets.US_ASCII);
        // Each side's sender must pair with the other side's receiver, with empty associated data
        // on both ends.
        assertArrayEquals(hello, accepted.ciphers.receiver.decrypt(new byte[0], done.ciphers.sender.encrypt(new byte[0], hello)));
        assertArrayEquals(hello, done.ciphers.receiver.decrypt(new byte[0], accepted.ciphers.sender.encrypt(new byte[0], hello)));
        // A finished handshake takes no further messages.
        assertThrows(IllegalStateException.class, () -> responder.process(done.payload));
    }

    @Test
    public void aPeerOtherThanTheExpectedOneIsRefusedByTheResponder() throws Exception {
        PeerId other = peerOf(identity());
        NoiseState.Handshake honest = NoiseState.createHandshake(peerOf(responderKeys), initiatorKeys, 1);
        NoiseState.Handshake expectsOther = NoiseState.createHandshake(other, responderKeys, 2);
        // The initiator is honest, so the first two messages pass; only the responder, checking
        // the identity carried in the third message, finds the mismatch.
        byte[] third = honest.process(expectsOther.process(honest.process(new byte[0]).payload).payload).payload;
        GeneralSecurityException refused = assertThrows(GeneralSecurityException.class, () -> expectsOther.process(third));
        assertEquals("the peer is " + peerOf(initiatorKeys) + ", not " + other, refused.getMessage());
    }

    @Test
    public void aTamperedHandshakeMessageAndAReplayedFrameAreRefused() throws Exception {
        NoiseState.Handshake initiator = NoiseState.createHandshake(peerOf(responderKeys), initiatorKeys, 1);
        NoiseState.Handshake responder = NoiseState.createHandshake(peerOf(initiatorKeys), responderKeys, 2);
        byte[] second = responder.process(initiator.process(new byte[0]).payload).payload;
        byte[] tampered = second.clone();
        // Flipping one bit inside the responder's message makes the initiator's authenticated
        // decryption fail.
        tampered[40] ^= 1;
        assertThrows(AEADBadTagException.class, () -> initiator.process(tampered));

        NoiseState.Handshake again = NoiseState.createHandshake(peerOf(responderKeys), initiatorKeys, 1);
        NoiseState.Handshake answering = NoiseState.createHandshake(peerOf(initiatorKeys), responderKeys, 2);
        NoiseState.Result done = again.process(answering.process(again.process(new byte[0]).payload).payload);
        NoiseState.Result accepted = answering.process(done.payload);
        // An mplex message for a stream that is not open: decrypted, then dropped.
        byte[] frame = frame(done.ciphers.sender.encrypt(new byte[0], new byte[] {42, 0}));
        // The channel is built from the responder's ciphers, so it decrypts what the initiator's
        // sender produced; read needs no underlying connection.
        SecureChannel channel = new SecureChannel(null, accepted.ciphers.sender, accepted.ciphers.receiver);
        assertEquals(0, channel.read(frame).length);
        // Reading the same bytes a second time fails authentication, so a frame is accepted only
        // once.
        assertThrows(AEADBadTagException.class, () -> channel.read(frame));
    }

    /**
     * Prepends a two-byte length with the first byte left zero, so it only fits ciphertext shorter
     * than 256 bytes; a 20-byte ciphertext becomes {0, 20} followed by those 20 bytes.
     */
    static byte[] frame(byte[] ciphertext) {
        byte[] frame = new byte[2 + ciphertext.length];
        frame[1] = (byte) ciphertext.length;
        System.arraycopy(ciphertext, 0, frame, 2, ciphertext.length);
        return frame;
    }
}
