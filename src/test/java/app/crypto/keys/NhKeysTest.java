/*
 * Checks that the NhPrivateKey and NhPublicKey wrappers around BouncyCastle NewHope keys give back
 * exactly the PKCS#8 and X.509 encodings they were built from. A fresh pair is encoded by
 * BouncyCastle's factories, then wrapped, re-encoded and rebuilt. Equality and hashCode are
 * therefore tested on two objects decoded from the same bytes, while a second pair must give
 * unequal keys. Java serialization is then run through a byte buffer to show that the key survives
 * it.
 */
package app.crypto.keys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.SecureRandom;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.pqc.crypto.newhope.NHKeyPairGenerator;
import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory;
import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory;
import org.junit.Test;

public class NhKeysTest {

    private static AsymmetricCipherKeyPair keyPair() {
        NHKeyPairGenerator generator = new NHKeyPairGenerator();
        // The SecureRandom makes every pair different, which the inequality checks below rely on;
        // the 1024 is passed to KeyGenerationParameters as its strength.
        generator.init(new KeyGenerationParameters(new SecureRandom(), 1024));
        return generator.generateKeyPair();
    }

    @Test
    public void nhKeysDecodeAndEncodeTheirKeyInfo() throws Exception {
        AsymmetricCipherKeyPair pair = keyPair();
        byte[] pkcs8 = PrivateKeyInfoFactory.createPrivateKeyInfo(pair.getPrivate()).getEncoded();
        byte[] x509 = SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(pair.getPublic()).getEncoded();

        NhPrivateKey privateKey = new NhPrivateKey(PrivateKeyInfo.getInstance(pkcs8));
        NhPublicKey publicKey = new NhPublicKey(SubjectPublicKeyInfo.getInstance(x509));
        assertArrayEquals(pkcs8, privateKey.getEncoded());
        assertArrayEquals(x509, publicKey.getEncoded());

        // Rebuilding from the wrappers' own encodings, not from the factory bytes, shows that
        // getEncoded output can itself be decoded again.
        NhPrivateKey samePrivate = new NhPrivateKey(PrivateKeyInfo.getInstance(privateKey.getEncoded()));
        NhPublicKey samePublic = new NhPublicKey(SubjectPublicKeyInfo.getInstance(publicKey.getEncoded()));
        assertEquals(privateKey, samePrivate);
        assertEquals(privateKey.hashCode(), samePrivate.hashCode());
        assertEquals(publicKey, samePublic);
        assertEquals(publicKey.hashCode(), samePublic.hashCode());

        AsymmetricCipherKeyPair other = keyPair();
        // These wrappers are built straight from the info objects, with no encode and decode step
        // in between.
        assertNotEquals(publicKey, new NhPublicKey(SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(other.getPublic())));
        assertNotEquals(privateKey, new NhPrivateKey(PrivateKeyInfoFactory.createPrivateKeyInfo(other.getPrivate())));

        // Java serialization keeps the key.
        assertEquals(publicKey, serializedAndRead(publicKey));
        // The private key is compared by its encoding after being read back, while the public key
        // is compared through equals.
        assertArrayEquals(pkcs8, ((NhPrivateKey) serializedAndRead(privateKey)).getEncoded());
    }

    private static Object serializedAndRead(Object key) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(key);
        }
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }
}
