/*
 * Four encryption levels; toKwik takes kwik's level at the same ordinal, so both enums must keep
 * one declaration order.
 */
package app.core;

/**
 * QUIC encryption level of a packet or frame, in the order of kwik's level enum (the sender maps
 * one to the other by ordinal).
 */
public enum EncryptionLevel {
    Initial, ZeroRTT, Handshake, App;

    public tech.kwik.core.common.EncryptionLevel toKwik() {
        return tech.kwik.core.common.EncryptionLevel.values()[ordinal()];
    }
}
