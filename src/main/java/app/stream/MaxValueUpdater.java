/*
 * Consumer over Map entries with an Integer key and a Long value that lifts limits in a
 * StreamWindowState's lastSeenOffsets to one value from TransportParameters, chosen by the mode
 * fixed at construction. Each call writes at most the one key of the entry it receives.
 */
package app.stream;

import java.util.Map;
import java.util.function.Consumer;

import protocol.TransportParameters;

// Raises a stream's recorded limit to the matching transport parameter when that is higher.
public final class MaxValueUpdater implements Consumer {
    /**
     * Mode 0 uses localStreamLimit, mode 1 remoteStreamLimit, and any other value uniStreamLimit.
     */
    public final int mode;
    public final StreamWindowState windowState;
    public final TransportParameters parameters;

    public MaxValueUpdater(StreamWindowState streamWindowState, TransportParameters parameters, int mode) {
        this.mode = mode;
        this.windowState = streamWindowState;
        this.parameters = parameters;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.mode;
        TransportParameters parameters = this.parameters;
        StreamWindowState streamWindowState = this.windowState;
        switch (i) {
            case 0:
                Map.Entry entry1 = (Map.Entry) obj;
                // Only a strictly higher limit is written: a recorded 100 with a limit of 250
                // becomes 250, while a recorded 300 or 250 is left as is.
                if (parameters.localStreamLimit > ((Long) entry1.getValue()).longValue()) {
                    streamWindowState.lastSeenOffsets.put((Integer) entry1.getKey(), Long.valueOf(parameters.localStreamLimit));
                    return;
                }
                return;
            case 1:
                Map.Entry entry2 = (Map.Entry) obj;
                if (parameters.remoteStreamLimit > ((Long) entry2.getValue()).longValue()) {
                    streamWindowState.lastSeenOffsets.put((Integer) entry2.getKey(), Long.valueOf(parameters.remoteStreamLimit));
                    return;
                }
                return;
            default:
                Map.Entry entry3 = (Map.Entry) obj;
                if (parameters.uniStreamLimit > ((Long) entry3.getValue()).longValue()) {
                    streamWindowState.lastSeenOffsets.put((Integer) entry3.getKey(), Long.valueOf(parameters.uniStreamLimit));
                    return;
                }
                return;
        }
    }
}
