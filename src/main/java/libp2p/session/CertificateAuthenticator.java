/*
 * Creates this node's self-signed TLS certificate and checks peers' certificates of the same form.
 * The constructor generates a fresh P-256 key, has the Ed25519 identity key sign it, and stores
 * the identity key and that signature in a critical extension. extractPublicKey reverses this: it
 * reads the extension and verifies the signature over the same bytes. encodePublicKey and
 * decodePublicKey convert between a Java Ed25519 key and its protobuf form. checkValidity adds the
 * date and self-signature checks to that.
 */
package libp2p.session;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Date;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import crypto.pb.Crypto$PublicKey;
import multiformats.PeerId;

/**
 * The node's TLS certificate (libp2p style) and its check. The certificate is self-signed with a
 * fresh P-256 key; its extension 1.3.6.1.4.1.53594.1.1 holds SignedKey { the node's identity
 * public key (protobuf PublicKey, Ed25519), the identity key's signature over
 * "libp2p-tls-handshake:" followed by the certificate's SubjectPublicKeyInfo }. So a certificate
 * names the peer whose identity key signed it.
 */
public final class CertificateAuthenticator {
    public static final ASN1ObjectIdentifier EXTENSION = new ASN1ObjectIdentifier("1.3.6.1.4.1.53594.1.1");
    /**
     * Signed and verified ahead of the certificate key's encoding; both sides must use the same
     * bytes or no signature verifies.
     */
    static final byte[] PREFIX = "libp2p-tls-handshake:".getBytes(StandardCharsets.US_ASCII);
    // The X.509 SubjectPublicKeyInfo prefix of a raw 32-byte Ed25519 key.
    static final byte[] ED25519_PREFIX = {0x30, 0x2a, 0x30, 0x05, 0x06, 0x03, 0x2b, 0x65, 0x70, 0x03, 0x21, 0x00};

    public final X509Certificate certificate;
    public final PrivateKey privateKey;

    /** A new certificate for the node whose Ed25519 identity keys are given. */
    public CertificateAuthenticator(KeyPair identity) throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair keys = generator.generateKeyPair();
        Signature signer = Signature.getInstance("Ed25519");
        // The prefix and then the encoded P-256 public key are exactly what extractPublicKey feeds
        // its verifier, taken from the certificate's own public key.
        signer.initSign(identity.getPrivate());
        signer.update(PREFIX);
        signer.update(keys.getPublic().getEncoded());
        try {
            byte[] signedKey = new DERSequence(new DEROctetString[] {
                    new DEROctetString(encodePublicKey(identity.getPublic())), new DEROctetString(signer.sign())}).getEncoded();
            // Subject and issuer are the same random 64-bit serial-number name, which makes the
            // certificate self-issued; its serial number is the current time in milliseconds.
            X500Name name = new X500Name("SERIALNUMBER=" + new BigInteger(64, new SecureRandom()));
            long now = System.currentTimeMillis();
            JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now),
                    new Date(now - 3_600_000L), new Date(now + 100L * 365 * 86_400_000L), name, keys.getPublic());
            // Marked critical, so a TLS stack that does not understand the extension must reject
            // the certificate.
            builder.addExtension(EXTENSION, true, signedKey);
            this.certificate = new JcaX509CertificateConverter().getCertificate(
                    builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(keys.getPrivate())));
        } catch (Exception e) {
            throw new GeneralSecurityException(e);
        }
        // The key kept for the handshake is the P-256 one, not the identity key.
        this.privateKey = keys.getPrivate();
    }

    /** The identity key as a libp2p protobuf PublicKey { Type = Ed25519, Data = raw key }. */
    public static byte[] encodePublicKey(PublicKey key) {
        byte[] encoded = key.getEncoded();
        // An Ed25519 X.509 encoding is the 12-byte ED25519_PREFIX plus the 32-byte key, so the
        // last 32 bytes are the raw key that decodePublicKey puts back behind the prefix.
        return Crypto$PublicKey.newBuilder().setType(Crypto$PublicKey.KeyType.Ed25519)
                .setData(ByteString.copyFrom(encoded, encoded.length - 32, 32)).build().toByteArray();
    }

    /** The peer id of the node whose identity key signed the certificate. */
    public static PeerId extractPeerId(X509Certificate certificate) throws GeneralSecurityException {
        // Checks only the identity signature, not the dates or the self-signature; call
        // checkValidity first for those.
        return PeerId.fromPubKey(extractPublicKey(certificate));
    }

    /**
     * Checks the dates, the self-signature and that the identity key in the extension signed the
     * certificate's key.
     */
    public static void checkValidity(X509Certificate certificate) throws GeneralSecurityException {
        certificate.checkValidity();
        certificate.verify(certificate.getPublicKey());
        // Called only for its checks; the returned key is discarded.
        extractPublicKey(certificate);
    }

    /** The Java key of an Ed25519 protobuf PublicKey; other key types are refused. */
    public static PublicKey decodePublicKey(Crypto$PublicKey key) throws GeneralSecurityException {
        if (key.getType() != Crypto$PublicKey.KeyType.Ed25519 || key.getData().size() != 32) {
            throw new CertificateException("identity key is not Ed25519");
        }
        // copyOf pads the prefix with 32 zero bytes, which the raw key then overwrites.
        byte[] spki = Arrays.copyOf(ED25519_PREFIX, ED25519_PREFIX.length + 32);
        key.getData().copyTo(spki, ED25519_PREFIX.length);
        return KeyFactory.getInstance("Ed25519").generatePublic(new X509EncodedKeySpec(spki));
    }

    /** The identity public key (protobuf PublicKey) whose signature in the extension verifies. */
    public static byte[] extractPublicKey(X509Certificate certificate) throws GeneralSecurityException {
        byte[] value = certificate.getExtensionValue(EXTENSION.getId());
        if (value == null) {
            throw new CertificateException("no libp2p extension");
        }
        // getExtensionValue returns the value still wrapped in a DER OCTET STRING, so it is
        // unwrapped before the SignedKey SEQUENCE is read.
        ASN1Sequence signedKey = ASN1Sequence.getInstance(ASN1OctetString.getInstance(value).getOctets());
        byte[] publicKey = ASN1OctetString.getInstance(signedKey.getObjectAt(0)).getOctets();
        byte[] signature = ASN1OctetString.getInstance(signedKey.getObjectAt(1)).getOctets();
        Crypto$PublicKey key;
        try {
            // A malformed key is reported as CertificateException, like the other problems of the
            // extension.
            key = Crypto$PublicKey.parseFrom(publicKey);
        } catch (InvalidProtocolBufferException e) {
            throw new CertificateException(e);
        }
        Signature verifier = Signature.getInstance("Ed25519");
        verifier.initVerify(decodePublicKey(key));
        verifier.update(PREFIX);
        verifier.update(certificate.getPublicKey().getEncoded());
        if (!verifier.verify(signature)) {
            throw new CertificateException("identity signature does not verify");
        }
        // The protobuf bytes are returned unchanged, because extractPeerId hands exactly these to
        // PeerId.fromPubKey.
        return publicKey;
    }
}
