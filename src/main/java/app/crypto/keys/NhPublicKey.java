package app.crypto.keys;

import b6.d_2;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

public final class NhPublicKey implements Key, PublicKey {
    /**
     * Transient, so default Java serialization skips it.
     */
    public transient c6.b_2 keyParams;

    public NhPublicKey(o5.b_2 publicKeyInfo)
            throws IOException {
        this.keyParams = (c6.b_2) g6.b_2.a(publicKeyInfo);
    }

    @Override
    public final String getAlgorithm() {
        return "NH";
    }

    @Override
    public final String getFormat() {
        return "X.509";
    }

    @Override
    public final byte[] getEncoded() {
        try {
            o5.b_2 pki = d_2.E(keyParams);
            return pki.getEncoded();
        } catch (IOException e) {
            // A failed encoding yields null instead of an exception.
            return null;
        }
    }


    @Override
    public final boolean equals(Object o) {
        if (o == null || !(o instanceof NhPublicKey)) {
            return false;
        }

        NhPublicKey other = (NhPublicKey) o;

        // Only keyParams.s takes part in equality, and hashCode is derived from the same value.
        return Arrays.equals(r6.a_2.a(keyParams.s), r6.a_2.a(other.keyParams.s));
    }

    @Override
    public final int hashCode() {
        return r6.a_2.d(r6.a_2.a(keyParams.s));
    }
}
