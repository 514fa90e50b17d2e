/*
 * Encrypts and decrypts Noise transport messages with one key and a counter nonce. Both directions
 * go through apply, which builds the 12-byte IV from the current nonce and advances the nonce once
 * per processed message.
 */
package crypto;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A Noise cipher state: a ChaCha20-Poly1305 key and the nonce that each message advances, so a
 * message replayed, dropped or taken out of order fails to decrypt. Without a key (the start of a
 * handshake) messages pass as they are.
 */
public final class CipherState {
    public final byte[] key;
    /**
     * Counts the messages processed under this key, starting at 0; sender and receiver stay in
     * step only while both count the same messages.
     */
    long nonce;

    public CipherState(byte[] key) {
        this.key = key;
    }

    public byte[] encrypt(byte[] associated, byte[] plaintext) throws GeneralSecurityException {
        return apply(Cipher.ENCRYPT_MODE, associated, plaintext);
    }

    /** Throws when the ciphertext or the associated data was changed. */
    public byte[] decrypt(byte[] associated, byte[] ciphertext) throws GeneralSecurityException {
        return apply(Cipher.DECRYPT_MODE, associated, ciphertext);
    }

    /**
     * Synchronized so that two threads never use one nonce for two messages. A doFinal that
     * throws, such as a failed tag check, exits before nonce++, so a rejected message does not
     * move the counter.
     */
    synchronized byte[] apply(int mode, byte[] associated, byte[] data) throws GeneralSecurityException {
        if (key == null) {
            // Returns the same array unchanged and leaves the nonce as it is.
            return data;
        }
        byte[] iv = new byte[12];
        // The first 4 IV bytes stay zero and the nonce fills the last 8 in little-endian order;
        // e.g. nonce 1 gives bytes 4..11 as 01 00 00 00 00 00 00 00.
        ByteBuffer.wrap(iv, 4, 8).order(ByteOrder.LITTLE_ENDIAN).putLong(nonce);
        Cipher cipher = Cipher.getInstance("ChaCha20-Poly1305");
        cipher.init(mode, new SecretKeySpec(key, "ChaCha20"), new IvParameterSpec(iv));
        cipher.updateAAD(associated);
        byte[] result = cipher.doFinal(data);
        nonce++;
        return result;
    }
}
