/*
 * Performs one of two jobs when run, chosen by kind. Kind 1 dials a peer address unless the signal
 * is already cancelled, and any other kind deletes files by id and announces the deletion as an
 * event. Inputs arrive as three untyped objects that each branch casts to its own types.
 */
package app.database;

import java.net.ConnectException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeoutException;

// Runs one of several small jobs, selected by kind.
public final class DeleteTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public DeleteTask( Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        switch (this.kind) {
            // Although listed first, this branch runs for every kind except 1.
            default: {
                final threads.server.files.FilesApi filesApi = (threads.server.files.FilesApi) first;
                final long[] ids = (long[]) second;
                final threads.server.events.Events events = (threads.server.events.Events) third;
                System.currentTimeMillis();
                try {
                    // If delete throws, the event below is never posted and the failure is
                    // swallowed; on success the payload is Arrays.toString of the ids, e.g. {4,
                    // 11} becomes "[4, 11]".
                    filesApi.delete(ids);
                    final String string = Arrays.toString(ids);
                    events.post(new threads.server.events.Event("DELETE", string));
                } catch (Throwable t) {}
                System.currentTimeMillis();
                break;
            }
            case 1: {
                final bitswap.Bitswap handler = (bitswap.Bitswap) first;
                final core.Cancellable cancelSignal = (core.Cancellable) second;
                final multiformats.Multiaddr address = (multiformats.Multiaddr) third;
                try {
                    // Declare the checked exceptions that connect may throw for the handlers below.
                    if (false) {
                        throw (ConnectException) null;
                    }
                    if (false) {
                        throw (TimeoutException) null;
                    }
                    if (false) {
                        throw (InterruptedException) null;
                    }
                    // A cancelled signal skips the dial entirely, so the address is neither dialed
                    // nor recorded as failed.
                    if (!cancelSignal.isCancelled()) {
                        Objects.toString(address);
                        // Dials with ConnectionParams(15, false); a ConnectException or
                        // TimeoutException adds the address to failedPeers, while an interrupt is
                        // dropped without recording it.
                        handler.host.dial(address, new core.ConnectionParams(15, false));
                        Objects.toString(address);
                    }
                } catch (ConnectException | java.util.concurrent.TimeoutException e) {
                    Objects.toString(address);
                    handler.failedPeers.add(address);
                } catch (InterruptedException ex) {
                }
                break;
            }
        }
    }
}
