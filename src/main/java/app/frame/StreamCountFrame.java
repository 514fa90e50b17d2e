/*
 * MAX_STREAMS built on kwik's frame; bidirectional is kept here too so callers can read which
 * stream kind it limits.
 */
package app.frame;

import tech.kwik.core.frame.MaxStreamsFrame;

/**
 * MAX_STREAMS for bidirectional or unidirectional streams.
 */
public final class StreamCountFrame extends MaxStreamsFrame implements Frame {
    public final boolean bidirectional;

    public StreamCountFrame(int maxStreams, boolean bidirectional) {
        super(maxStreams, bidirectional);
        this.bidirectional = bidirectional;
    }
}
