/*
 * Runs the server side of a TLS 1.3 handshake as a kwik TlsEngineImpl fed parsed client messages.
 * The ClientHello handler picks cipher and key share, derives the secrets and emits the server's
 * whole flight; the other handlers then take the client's messages strictly in order, each gated
 * by state the previous one set: transcript, clientCertificate, clientVerified, finished. Every
 * message is recorded in the transcript as it is sent or accepted, since later signatures and
 * Finished values hash over it. statusHandler hears of received extensions, known handshake
 * secrets and completion.
 */
package app.tls;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

import javax.net.ssl.X509TrustManager;

import app.connection.CipherListSupplier;
import app.negotiation.NegotiationResult;
import tech.kwik.agent15.ProtectionKeysType;
import tech.kwik.agent15.TlsConstants.CipherSuite;
import tech.kwik.agent15.TlsConstants.HandshakeType;
import tech.kwik.agent15.TlsConstants.NamedGroup;
import tech.kwik.agent15.TlsConstants.SignatureScheme;
import tech.kwik.agent15.TlsProtocolException;
import tech.kwik.agent15.alert.BadCertificateAlert;
import tech.kwik.agent15.alert.DecryptErrorAlert;
import tech.kwik.agent15.alert.HandshakeFailureAlert;
import tech.kwik.agent15.alert.MissingExtensionAlert;
import tech.kwik.agent15.alert.UnexpectedMessageAlert;
import tech.kwik.agent15.engine.ServerMessageProcessor;
import tech.kwik.agent15.engine.TlsStatusEventHandler;
import tech.kwik.agent15.engine.impl.TlsEngineImpl;
import tech.kwik.agent15.engine.impl.TlsState;
import tech.kwik.agent15.engine.impl.TranscriptHash;
import tech.kwik.agent15.extension.Extension;
import tech.kwik.agent15.extension.KeyShareExtension;
import tech.kwik.agent15.extension.SignatureAlgorithmsExtension;
import tech.kwik.agent15.extension.SupportedVersionsExtension;
import tech.kwik.agent15.handshake.CertificateMessage;
import tech.kwik.agent15.handshake.CertificateRequestMessage;
import tech.kwik.agent15.handshake.CertificateVerifyMessage;
import tech.kwik.agent15.handshake.ClientHello;
import tech.kwik.agent15.handshake.EncryptedExtensions;
import tech.kwik.agent15.handshake.FinishedMessage;
import tech.kwik.agent15.handshake.HandshakeMessage;
import tech.kwik.agent15.handshake.ServerHello;

/**
 * TLS 1.3 server side of a QUIC handshake that requires the client's certificate: ServerHello,
 * EncryptedExtensions, CertificateRequest, Certificate, CertificateVerify and Finished in one
 * flight, then the client's Certificate (checked with the trust manager's checkClientTrusted),
 * CertificateVerify and Finished. Messages go out through output (message, flush).
 */
public final class ServerEngine extends TlsEngineImpl implements ServerMessageProcessor {
    /**
     * Client context string of the CertificateVerify signature input; the zero byte after it is
     * added when that input is built.
     */
    static final byte[] CLIENT_CONTEXT = "TLS 1.3, client CertificateVerify".getBytes(StandardCharsets.US_ASCII);

    public final List<CipherSuite> serverCiphers;
    /** The EncryptedExtensions content, filled by the connection when the ClientHello arrives. */
    public final List<Extension> extensions = new ArrayList<>();
    /**
     * Set only once the chain passes checkClientTrusted; being non-null also marks the Certificate
     * message as taken.
     */
    public volatile X509Certificate clientCertificate;
    final X509Certificate certificate;
    final PrivateKey certificateKey;
    final X509TrustManager trustManager;
    final BiConsumer<HandshakeMessage, Boolean> output;
    final TlsStatusEventHandler statusHandler;
    /**
     * Null until a ClientHello is handled; checking it rejects a second ClientHello and a client
     * Certificate that comes before the first.
     */
    TranscriptHash transcript;
    CipherSuite cipher;
    /**
     * Each of these turns true once, so CertificateVerify precedes Finished and each is accepted
     * only once.
     */
    boolean clientVerified;
    boolean finished;

    public ServerEngine(X509Certificate certificate, PrivateKey certificateKey, List<CipherSuite> serverCiphers,
                        X509TrustManager trustManager, BiConsumer<HandshakeMessage, Boolean> output,
                        TlsStatusEventHandler statusHandler) {
        this.certificate = certificate;
        this.certificateKey = certificateKey;
        this.serverCiphers = serverCiphers;
        this.trustManager = trustManager;
        this.output = output;
        this.statusHandler = statusHandler;
    }

    @Override
    public CipherSuite getSelectedCipher() {
        return cipher;
    }

    /**
     * Returns the first extension of the wanted class; none gives a missing_extension alert named
     * after the class.
     */
    static <T extends Extension> T extension(ClientHello hello, Class<T> type) throws MissingExtensionAlert {
        for (Extension extension : hello.getExtensions()) {
            if (type.isInstance(extension)) {
                return type.cast(extension);
            }
        }
        throw new MissingExtensionAlert(type.getSimpleName());
    }

    @Override
    public void received(ClientHello hello, ProtectionKeysType keys) throws TlsProtocolException, IOException {
        if (transcript != null) {
            throw new UnexpectedMessageAlert("second client hello");
        }
        // The client's order decides: the first of its suites that serverCiphers holds wins, e.g.
        // client [A, B] and server [B, A] gives A. With no overlap, the alert thrown is what
        // CipherListSupplier kind 1 returns, cast to NegotiationResult.
        cipher = hello.getCipherSuites().stream().filter(serverCiphers::contains).findFirst()
                .orElseThrow(() -> (NegotiationResult) new CipherListSupplier(1, this).get());
        // Takes the client's first key share on secp256r1 or x25519; shares on other groups are
        // skipped, and with none left the handshake fails.
        KeyShareExtension.KeyShareEntry share = extension(hello, KeyShareExtension.class).getKeyShareEntries().stream()
                .filter(entry -> entry.getNamedGroup() == NamedGroup.secp256r1 || entry.getNamedGroup() == NamedGroup.x25519)
                .findFirst().orElseThrow(() -> new HandshakeFailureAlert("no supported key share"));
        // The server always signs with this scheme, so the client must accept it and
        // certificateKey must be a key it can use.
        SignatureScheme scheme = SignatureScheme.ecdsa_secp256r1_sha256;
        if (!extension(hello, SignatureAlgorithmsExtension.class).getSignatureAlgorithms().contains(scheme)) {
            throw new HandshakeFailureAlert("client does not accept " + scheme);
        }
        statusHandler.extensionsReceived(hello.getExtensions());

        // Transcript and key schedule are sized from the chosen cipher, so it must be picked
        // first; the ClientHello is the transcript's first entry.
        transcript = new TranscriptHash(hashLength(cipher));
        state = new TlsState(transcript, keyLength(cipher), hashLength(cipher));
        transcript.record(hello);
        // Inherited generateKeys makes an ephemeral key pair on the client's group, filling
        // privateKey and publicKey.
        generateKeys(share.getNamedGroup());
        state.setOwnKey(privateKey);
        state.computeEarlyTrafficSecret();

        ServerHello serverHello = new ServerHello(cipher, List.of(new SupportedVersionsExtension(HandshakeType.server_hello),
                new KeyShareExtension(publicKey, share.getNamedGroup(), HandshakeType.server_hello)));
        // Each message goes to output and then into the transcript; false means no flush yet, so
        // the flight leaves together on the final true.
        output.accept(serverHello, false);
        transcript.record(serverHello);
        // Handshake secrets come only after ServerHello is recorded, since they hash over
        // ClientHello and ServerHello.
        state.setPeerKey(share.getKey());
        state.computeSharedSecret();
        state.computeHandshakeSecrets();
        statusHandler.handshakeSecretsKnown();

        EncryptedExtensions encryptedExtensions = new EncryptedExtensions(extensions);
        output.accept(encryptedExtensions, false);
        transcript.record(encryptedExtensions);
        CertificateRequestMessage request = new CertificateRequestMessage(new SignatureAlgorithmsExtension(
                SignatureScheme.ecdsa_secp256r1_sha256, SignatureScheme.rsa_pss_rsae_sha256, SignatureScheme.ed25519));
        output.accept(request, false);
        transcript.record(request);
        CertificateMessage certificateMessage = new CertificateMessage(certificate);
        output.accept(certificateMessage, false);
        // Server messages from here go through recordServer and the client's later ones through
        // recordClient, feeding the side-specific hashes that getServerHash and getClientHash read
        // back.
        transcript.recordServer(certificateMessage);
        // Signs the transcript hash through the server's Certificate with certificateKey under the
        // fixed scheme.
        byte[] signature = computeSignature(transcript.getServerHash(HandshakeType.certificate), certificateKey, scheme, false);
        CertificateVerifyMessage verify = new CertificateVerifyMessage(scheme, signature);
        output.accept(verify, false);
        transcript.recordServer(verify);
        FinishedMessage serverFinished = new FinishedMessage(computeFinishedVerifyData(
                transcript.getServerHash(HandshakeType.certificate_verify), state.getServerHandshakeTrafficSecret()));
        output.accept(serverFinished, true);
        transcript.recordServer(serverFinished);
        // Application secrets are derived right after the server Finished is recorded, before any
        // client message arrives.
        state.computeApplicationSecrets();
    }

    @Override
    public void received(CertificateMessage message, ProtectionKeysType keys) throws TlsProtocolException {
        if (transcript == null || clientCertificate != null) {
            throw new UnexpectedMessageAlert("client certificate");
        }
        List<X509Certificate> chain = message.getCertificateChain();
        // An empty chain means the client sent no certificate, which is refused.
        if (chain.isEmpty()) {
            throw new BadCertificateAlert("no client certificate");
        }
        try {
            // The trust manager decides, given the fixed auth type UNKNOWN; a CertificateException
            // becomes a bad_certificate alert carrying its message.
            trustManager.checkClientTrusted(chain.toArray(new X509Certificate[0]), "UNKNOWN");
        } catch (CertificateException e) {
            throw new BadCertificateAlert(String.valueOf(e.getMessage()));
        }
        // Recorded only once trusted, so a rejected chain never enters the transcript.
        transcript.recordClient(message);
        clientCertificate = message.getEndEntityCertificate();
    }

    @Override
    public void received(CertificateVerifyMessage message, ProtectionKeysType keys) throws TlsProtocolException {
        if (clientCertificate == null || clientVerified) {
            throw new UnexpectedMessageAlert("client certificate verify");
        }
        // Signature input of 64 spaces, the context, a zero byte and the transcript hash through
        // the client's Certificate; with SHA-256 that is 64 + 33 + 1 + 32 = 130 bytes.
        ByteBuffer content = ByteBuffer.allocate(64 + CLIENT_CONTEXT.length + 1 + hashLength(cipher));
        content.put(" ".repeat(64).getBytes(StandardCharsets.US_ASCII)).put(CLIENT_CONTEXT).put((byte) 0)
                .put(transcript.getClientHash(HandshakeType.certificate));
        try {
            Signature verifier = getSignatureAlgorithm(message.getSignatureScheme());
            verifier.initVerify(clientCertificate.getPublicKey());
            verifier.update(content.array());
            // A failed check and an unsupported scheme or key both leave clientVerified false and
            // end in a decrypt_error alert.
            clientVerified = verifier.verify(message.getSignature());
        } catch (GeneralSecurityException e) {
            clientVerified = false;
        }
        if (!clientVerified) {
            throw new DecryptErrorAlert("client signature does not verify");
        }
        transcript.recordClient(message);
    }

    @Override
    public void received(FinishedMessage message, ProtectionKeysType keys) throws TlsProtocolException {
        if (!clientVerified || finished) {
            throw new BadCertificateAlert("client not authenticated");
        }
        // The expected value uses the client handshake traffic secret over the transcript through
        // the client's CertificateVerify.
        byte[] expected = computeFinishedVerifyData(transcript.getClientHash(HandshakeType.certificate_verify),
                state.getClientHandshakeTrafficSecret());
        if (!Arrays.equals(expected, message.getVerifyData())) {
            throw new DecryptErrorAlert("client finished does not verify");
        }
        transcript.recordClient(message);
        finished = true;
        statusHandler.handshakeFinished();
    }
}
