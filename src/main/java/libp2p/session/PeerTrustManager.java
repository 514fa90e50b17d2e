/*
 * Checks TLS certificate chains by peer id: a chain must hold exactly one certificate, which must
 * pass CertificateAuthenticator's validity check and yield a peer id. Client chains are accepted
 * for any peer id. Server chains pass only when the extracted id equals the one given to the
 * constructor, so an instance made without an id rejects every server chain. Every failure,
 * whatever its type, reaches the caller as a CertificateException wrapping the cause.
 */
package libp2p.session;

import android.annotation.SuppressLint;

import multiformats.PeerId;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Objects;

import javax.net.ssl.X509TrustManager;

@SuppressLint("CustomX509TrustManager")
public final class PeerTrustManager implements X509TrustManager {

    public final PeerId expectedPeerId;

    public PeerTrustManager() {
        this.expectedPeerId = null;
    }

    public PeerTrustManager(PeerId peerId) {
        this.expectedPeerId = peerId;
    }


    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates,
                                   String authType)
            throws CertificateException {


        try {
            if (x509Certificates.length != 1) {
                throw new Exception("only one certificate allowed");
            }

            for (X509Certificate x509Certificate : x509Certificates) {
                CertificateAuthenticator.checkValidity(x509Certificate);
                // The extracted id is discarded; the call only has to succeed, so a certificate
                // that yields no peer id is rejected.
                CertificateAuthenticator.extractPeerId(x509Certificate);
            }
        } catch (Throwable e) {
            throw new CertificateException(e);
        }
    }


    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates,
                                   String authType)
            throws CertificateException {

        PeerId peerId = expectedPeerId;

        try {
            if (x509Certificates.length != 1) {
                throw new Exception("only one certificate allowed");
            }

            // A null expected id throws NullPointerException here, which the catch below turns
            // into a CertificateException.
            Objects.requireNonNull(peerId);

            for (X509Certificate x509Certificate : x509Certificates) {
                CertificateAuthenticator.checkValidity(x509Certificate);

                PeerId remote = CertificateAuthenticator.extractPeerId(x509Certificate);
                if (!remote.equals(peerId)) {
                    throw new CertificateException("PeerIds not match " +
                            remote + " " + peerId);
                }
            }
        } catch (Throwable e) {
            // The mismatch CertificateException thrown in the loop is caught here too and wrapped
            // again, so callers find it as the cause.
            throw new CertificateException(e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array names no accepted issuers; certificates are judged only by the checks
        // above, not by who issued them.
        return new X509Certificate[0];
    }

}
