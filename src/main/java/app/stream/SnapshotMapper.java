/*
 * Integer-to-frame function tied to one Stream, with its action picked by mode. Modes 0 and 2 poll
 * a frame from the stream with the given int, mode 1 builds a StreamStateFrame from the stream id,
 * reset error code and write offset, and other modes call Stream.selectFrame.
 */
package app.stream;

import java.util.function.Function;

import frames.StreamStateFrame;

public final class SnapshotMapper implements Function {
    public final int mode;
    public final Stream stream;

    public SnapshotMapper(Stream stream, int mode) {
        this.mode = mode;
        this.stream = stream;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.mode;
        Stream stream = this.stream;
        switch (i) {
            case 0:
                return stream.pollFrame(((Integer) obj).intValue());
            case 1:
                ((Integer) obj).intValue();
                return new StreamStateFrame(stream.streamId, stream.resetErrorCode.get(), stream.writeOffset.get());
            case 2:
                return stream.pollFrame(((Integer) obj).intValue());
            default:
                ((Integer) obj).intValue();
                return Stream.selectFrame(stream);
        }
    }
}
