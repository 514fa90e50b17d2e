/*
 * Watches the outcome of opening a stream and fails the given future when opening failed. A
 * successful opening leaves the future alone, for the stream handler to complete.
 */
package bitswap;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

/**
 * Kind 1: a send whose stream could not be opened fails the future its handler would complete.
 */
public final class FutureCompletion implements BiConsumer {
    public final CompletableFuture future;
    public final int kind;

    public FutureCompletion(CompletableFuture future, int kind) {
        this.future = future;
        this.kind = kind;
    }

    @Override
    public void accept(Object result, Object error) {
        if (error != null) {
            future.completeExceptionally((Throwable) error);
        }
    }
}
