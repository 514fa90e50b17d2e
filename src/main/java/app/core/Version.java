/*
 * QUIC version built on kwik's; DEFAULT copies the id of kwik's default version.
 */
package app.core;

/**
 * A QUIC version (v1 = 0x00000001, v2 = 0x6b3343cf).
 */
public final class Version extends tech.kwik.core.impl.Version {
    public static final Version DEFAULT = new Version(tech.kwik.core.impl.Version.getDefault().getId());

    public Version(int id) {
        super(id);
    }
}
