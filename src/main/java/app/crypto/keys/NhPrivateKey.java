package app.crypto.keys;

import b6.d_2;

import i5.d0_2;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

public final class NhPrivateKey implements Key, PrivateKey {
    /**
     * Both fields are transient, so default Java serialization skips them.
     */
    public transient d0_2 algorithmId;
    public transient c6.a_2 keyParams;

    public NhPrivateKey(n5.b_2 privateKeyInfo)
            throws IOException {
        this.algorithmId = privateKeyInfo.e;
        this.keyParams = (c6.a_2) g6.a_2.a(privateKeyInfo);
    }

    @Override
    public final String getAlgorithm() {
        return "NH";
    }

    @Override
    public final String getFormat() {
        return "PKCS#8";
    }

    @Override
    public final byte[] getEncoded() {
        try {
            n5.b_2 pki = d_2.D(keyParams, algorithmId);
            return pki.getEncoded();
        } catch (IOException e) {
            // A failed encoding yields null instead of an exception.
            return null;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof NhPrivateKey)) {
            return false;
        }

        NhPrivateKey other = (NhPrivateKey) o;
        // Equality looks only at keyParams.s and ignores algorithmId. Arrays.equals treats two
        // null arrays as equal. hashCode reads the same array.
        short[] values = keyParams.s == null ? null : keyParams.s.clone();
        short[] otherValues = other.keyParams.s == null ? null : other.keyParams.s.clone();
        return Arrays.equals(values, otherValues);
    }

    @Override
    public final int hashCode() {
        short[] values = keyParams.s == null ? null : keyParams.s.clone();
        return r6.a_2.f(values);
    }
}
