/*
 * Copies the peer's three initial stream data limits from kwik's transport parameters into final
 * fields at construction; later changes to the kwik object are not seen.
 */
package protocol;

/**
 * The peer's initial per-stream send limits (initial_max_stream_data bidi_local, bidi_remote and
 * uni) from its transport parameters.
 */
public final class TransportParameters {
    public final long localStreamLimit;
    public final long remoteStreamLimit;
    public final long uniStreamLimit;

    public TransportParameters(tech.kwik.core.impl.TransportParameters peer) {
        this.localStreamLimit = peer.getInitialMaxStreamDataBidiLocal();
        this.remoteStreamLimit = peer.getInitialMaxStreamDataBidiRemote();
        this.uniStreamLimit = peer.getInitialMaxStreamDataUni();
    }
}
