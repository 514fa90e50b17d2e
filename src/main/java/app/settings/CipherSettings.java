/*
 * Mutable cipher mode, starting at ALL, held in an AtomicReference for reads and changes across
 * threads.
 */
package app.settings;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Which cipher lists a TLS server accepts.
 */
public final class CipherSettings {
    public enum Mode { PRIMARY, SECONDARY, ALL }

    public final AtomicReference<Mode> mode = new AtomicReference<>(Mode.ALL);
}
