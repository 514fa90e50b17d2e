/*
 * Kwik's version holder, created from this layer's Version type.
 */
package app.core;

/**
 * The version a connection runs; it may change during version negotiation.
 */
public final class VersionHolder extends tech.kwik.core.impl.VersionHolder {
    public VersionHolder(Version version) {
        super(version);
    }
}
