/*
 * Holds one certificate and private key and builds a new ServerEngine from them on each call,
 * together with the caller's trust manager, handshake output callback and status handler. The
 * cipher list comes from a CipherListSupplier created afresh on every call over this factory's
 * single cipherSettings instance.
 */
package app.tls;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.function.BiConsumer;

import javax.net.ssl.X509TrustManager;

import app.connection.CipherListSupplier;
import app.settings.CipherSettings;
import tech.kwik.agent15.engine.TlsStatusEventHandler;
import tech.kwik.agent15.handshake.HandshakeMessage;

/**
 * Makes the TLS server engine of each inbound connection, with the node's certificate and key.
 */
public final class TlsServerFactory {
    public final X509Certificate certificate;
    public final PrivateKey privateKey;
    public final CipherSettings cipherSettings = new CipherSettings();

    public TlsServerFactory(X509Certificate certificate, PrivateKey privateKey) {
        this.certificate = certificate;
        this.privateKey = privateKey;
    }

    public ServerEngine createServerEngine(X509TrustManager trustManager, BiConsumer<HandshakeMessage, Boolean> output,
                                           TlsStatusEventHandler statusHandler) {
        // The supplier's result is cast to a raw List before it reaches the engine.
        return new ServerEngine(certificate, privateKey, (List) new CipherListSupplier(2, cipherSettings).get(),
                trustManager, output, statusHandler);
    }
}
