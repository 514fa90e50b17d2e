package lanvirel.session;

import core.Stream;
import core.StreamFactory;

import app.core.StreamHandle;

public final class ChannelFactory implements StreamFactory {
    public final StreamHandle delegate;
    public ChannelFactory(StreamHandle delegate) { this.delegate = delegate; }

    /**
     * Every stream created wraps the same RawStream, so they all share one delegate.
     */
    @Override public Stream create() {
        return new ChannelAdapter(delegate);
    }

    @Override
    public int getVersion() {
        return 0x01;
    }
}
