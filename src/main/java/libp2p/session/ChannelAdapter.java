/*
 * Adapts a StreamHandle to the Stream interface. Reads, attributes and ids pass straight to the
 * wrapped handle. The asynchronous write and output close turn the handle's futures into futures
 * that complete with this adapter, or with the same failure.
 */
package libp2p.session;

import core.Connection;
import core.Stream;

import app.core.StreamHandle;

import java.util.concurrent.CompletableFuture;

public final class ChannelAdapter implements Stream {
    public final StreamHandle delegate;
    public ChannelAdapter(StreamHandle delegate) { this.delegate = delegate; }

    @Override
    public final Object getValue(String key) { return delegate.getValue(key); }

    @Override
    public final Connection getConnection() {
        // For a QUIC stream this builds a new ConnectionAdapter on each call, so two calls never
        // return the same instance.
        return delegate.getSession();
    }

    @Override
    public final CompletableFuture<Stream> writeAsync(byte[] data) {
        CompletableFuture<Stream> f = new CompletableFuture<>();
        // A new future relays a failure unchanged and otherwise completes with this adapter, since
        // the handle's future carries a different result type; callers can then chain further
        // writes on the returned stream.
        delegate.write(data).whenComplete((unused, err) -> {
            if (err != null) f.completeExceptionally(err);
            else f.complete(this);
        });
        return f;
    }

    @Override
    public final int getId() {
        return delegate.getId();
    }

    @Override
    public final boolean isEven() { return getId() % 2 == 0; }

    @Override
    public final void close() {
        // The future from finish is not awaited, so release follows at once.
        delegate.finish();
        delegate.release();
    }

    @Override
    public final void setValue(Object value, String tag) {
        delegate.setValue(value, tag);
    }

    @Override
    public final CompletableFuture<Stream> closeOutput() {
        CompletableFuture<Stream> f = new CompletableFuture<>();
        delegate.finish().whenComplete((p, err) -> {
            if (err != null) f.completeExceptionally(err);
            else f.complete(this);
        });
        return f;
    }


}
