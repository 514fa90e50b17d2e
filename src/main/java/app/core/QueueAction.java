/*
 * Consumer for a queued Stream.PendingWrite that completes the write's future exceptionally with
 * an IOException, so whoever waits on that write sees the reset.
 */
package app.core;

import java.io.IOException;
import java.util.function.Consumer;

import app.stream.Stream;

/**
 * Action on a queued write: kind 7 fails it because the stream was reset.
 */
public final class QueueAction implements Consumer {
    public final int kind;

    public QueueAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object write) {
        ((Stream.PendingWrite) write).completion.completeExceptionally(new IOException("stream reset"));
    }
}
