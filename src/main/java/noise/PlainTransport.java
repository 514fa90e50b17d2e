/*
 * Passes received bytes through unchanged while a stream has no ciphers yet; the stream is only
 * kept.
 */
package noise;

import app.core.StreamHandle;
import libp2p.session.StreamReader;

/**
 * A stream's transport while its Noise handshake runs: what arrives is read as it is.
 */
public final class PlainTransport implements StreamReader.Transport {
    public final StreamHandle stream;

    public PlainTransport(StreamHandle stream) {
        this.stream = stream;
    }

    @Override
    public byte[] read(byte[] data) {
        return data;
    }
}
