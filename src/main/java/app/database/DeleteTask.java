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
                final threads.server.files.FilesApi this$0 = (threads.server.files.FilesApi) first;
                final long[] $array = (long[]) second;
                final threads.server.events.Events this$2 = (threads.server.events.Events) third;
                System.currentTimeMillis();
                try {
                    // The event is posted only if delete returns normally; a failure is swallowed
                    // and posts nothing.
                    this$0.delete($array);
                    // The event payload is the array text, e.g. ids 3 and 7 give "[3, 7]".
                    final String string = Arrays.toString($array);
                    this$2.post(new threads.server.events.Event("DELETE", string));
                } catch (Throwable t) {}
                System.currentTimeMillis();
                break;
            }
            case 1: {
                final bitswap.Bitswap this$4 = (bitswap.Bitswap) first;
                final core.Cancellable $future = (core.Cancellable) second;
                final multiformats.Multiaddr $addr = (multiformats.Multiaddr) third;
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
                    // A cancelled future means no connection attempt and no failure recorded.
                    if (!$future.isCancelled()) {
                        Objects.toString($addr);
                        this$4.host.dial($addr, new core.ConnectionParams(15, false));
                        Objects.toString($addr);
                    }
                } catch (ConnectException | java.util.concurrent.TimeoutException ex2) {
                    Objects.toString($addr);
                    // Only refused or timed-out connections mark the address as failed; an
                    // interruption records nothing.
                    this$4.failedPeers.add($addr);
                } catch (InterruptedException ex) {
                }
                break;
            }
        }
    }
}
