/*
 * Wraps a Bouncy Castle NH public key behind java.security PublicKey. The constructor pulls the
 * raw public bytes out of an X.509 SubjectPublicKeyInfo, and getEncoded wraps those bytes back
 * into one. Serialization stores that encoding and decodes it again on read, so keyParams is
 * rebuilt instead of being written directly.
 */
package app.crypto.keys;

import arrays.ByteArrayHolder;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.pqc.crypto.newhope.NHPublicKeyParameters;
import org.bouncycastle.pqc.crypto.util.PublicKeyFactory;
import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

public final class NhPublicKey implements Key, PublicKey {
    /**
     * Transient: Java serialization stores the encoded key instead (writeObject, readObject).
     */
    public transient ByteArrayHolder keyParams;

    public NhPublicKey(SubjectPublicKeyInfo publicKeyInfo)
            throws IOException {
        // The cast throws ClassCastException if the info decodes to a key type other than
        // NHPublicKeyParameters.
        this.keyParams = new ByteArrayHolder(((NHPublicKeyParameters) PublicKeyFactory.createKey(publicKeyInfo)).getPubData());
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
            SubjectPublicKeyInfo pki = SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(new NHPublicKeyParameters(keyParams.bytes));
            return pki.getEncoded();
        } catch (IOException e) {
            // Encoding failures are not reported; getEncoded then returns null, and writeObject
            // stores that null as it is.
            return null;
        }
    }


    @Override
    public final boolean equals(Object o) {
        if (o == null || !(o instanceof NhPublicKey)) {
            return false;
        }

        NhPublicKey other = (NhPublicKey) o;

        // Only keyParams.bytes takes part in equality, and hashCode is derived from the same value.
        return Arrays.equals(org.bouncycastle.util.Arrays.clone(keyParams.bytes), org.bouncycastle.util.Arrays.clone(other.keyParams.bytes));
    }

    @Override
    public final int hashCode() {
        return org.bouncycastle.util.Arrays.hashCode(org.bouncycastle.util.Arrays.clone(keyParams.bytes));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Only keyParams is taken from the temporary key, which is built from the bytes that
        // writeObject stored after the default fields.
        keyParams = new NhPublicKey(SubjectPublicKeyInfo.getInstance((byte[]) in.readObject())).keyParams;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(getEncoded());
    }
}
