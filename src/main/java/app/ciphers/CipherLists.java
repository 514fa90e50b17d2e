/*
 * Two fixed, immutable lists of TLS 1.3 suites: primary holds AES-128-GCM alone, and secondary
 * holds AES-256-GCM and ChaCha20-Poly1305.
 */
package app.ciphers;

import java.util.List;

import tech.kwik.agent15.TlsConstants.CipherSuite;

/**
 * TLS 1.3 cipher suites: the one every peer offers, and the others.
 */
public final class CipherLists {
    public static final List<CipherSuite> primary = List.of(CipherSuite.TLS_AES_128_GCM_SHA256);
    public static final List<CipherSuite> secondary = List.of(CipherSuite.TLS_AES_256_GCM_SHA384, CipherSuite.TLS_CHACHA20_POLY1305_SHA256);
}
