/*
 * Wraps a Bouncy Castle NH private key so it can be used through the java.security PrivateKey
 * interface. The constructor decodes a PKCS#8 PrivateKeyInfo into the key's secret short values
 * plus its optional attribute set, and getEncoded rebuilds the same structure from those two
 * fields. Equality and hashing use only the secret values, and Java serialization round-trips
 * through getEncoded and the constructor rather than through the fields themselves.
 */
package app.crypto.keys;

import arrays.ShortArrayHolder;

import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.pqc.crypto.newhope.NHPrivateKeyParameters;
import org.bouncycastle.pqc.crypto.util.PrivateKeyFactory;
import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

public final class NhPrivateKey implements Key, PrivateKey {
    /**
     * Both fields are transient: Java serialization stores the encoded key instead (writeObject,
     * readObject).
     */
    public transient ASN1Set attributes;
    public transient ShortArrayHolder keyParams;

    public NhPrivateKey(PrivateKeyInfo privateKeyInfo)
            throws IOException {
        this.attributes = privateKeyInfo.getAttributes();
        // PrivateKeyFactory picks the parameter type from the info's algorithm; the cast throws
        // ClassCastException when it yields anything other than NHPrivateKeyParameters.
        this.keyParams = new ShortArrayHolder(((NHPrivateKeyParameters) PrivateKeyFactory.createKey(privateKeyInfo)).getSecData());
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
            // An IOException from encoding is swallowed, so callers get null rather than an
            // exception.
            PrivateKeyInfo pki = PrivateKeyInfoFactory.createPrivateKeyInfo(new NHPrivateKeyParameters(keyParams.values), attributes);
            return pki.getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof NhPrivateKey)) {
            return false;
        }

        NhPrivateKey other = (NhPrivateKey) o;
        // Equality looks only at keyParams.values and ignores attributes. Arrays.equals treats two
        // null arrays as equal. hashCode reads the same array.
        short[] values = keyParams.values == null ? null : keyParams.values.clone();
        short[] otherValues = other.keyParams.values == null ? null : other.keyParams.values.clone();
        return Arrays.equals(values, otherValues);
    }

    @Override
    public final int hashCode() {
        short[] values = keyParams.values == null ? null : keyParams.values.clone();
        return org.bouncycastle.util.Arrays.hashCode(values);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // A deserialized object gets no constructor call, so a temporary key is decoded from the
        // stored bytes and its fields are copied in; reads must follow the order in which
        // writeObject wrote them.
        NhPrivateKey read = new NhPrivateKey(PrivateKeyInfo.getInstance((byte[]) in.readObject()));
        attributes = read.attributes;
        keyParams = read.keyParams;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(getEncoded());
    }
}
