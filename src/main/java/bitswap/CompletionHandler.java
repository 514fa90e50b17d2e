/*
 * Handles completion callbacks for asynchronous results, and kind picks one of four behaviours and
 * decides how engine and body are cast. Kinds 0 and 1 record a peer whose operation failed in the
 * Bitswap engine's failedPeers. Kind 2 finishes a session dial by registering the connection and
 * passing the outcome on to a caller's future. Any other kind turns a finished stream into a DATA
 * block result. The two arguments of accept match the result-and-error pair that
 * CompletableFuture.whenComplete supplies.
 */
package bitswap;

import exchange.BlockResult;
import exchange.ResultKind;

import session.Session;

import core.Connection;
import core.Stream;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

public final class CompletionHandler implements BiConsumer {
    /**
     * Selects the branch in accept; it must match what engine and body really hold, or the casts
     * there throw ClassCastException.
     */
    public final int kind;
    public final Object engine;
    public final Object body;

    public CompletionHandler(Object engine, int kind, Object body) {
        this.kind = kind;
        this.engine = engine;
        this.body = body;
    }
    @Override
    public final void accept(Object o, Object o2) {
        switch (kind){
            case 0 ->{
                Bitswap engine = (Bitswap) this.engine;
                Connection peer = (Connection) this.body;
                Void unused = (Void) o;
                java.lang.Throwable throwable = (Throwable) o2;

                // Only a failure is recorded; a normal completion leaves failedPeers unchanged.
                if (throwable != null) {
                    throwable.getMessage();
                    engine.failedPeers.add(peer.id());
                }
            }
            case 1 ->{
                Bitswap engine = (Bitswap) this.engine;
                Connection peer = (Connection) this.body;
                Void empty = (Void) o;
                java.lang.Throwable error = (Throwable) o2;

                if (error != null) {
                    int default_ = Bitswap.DEFAULT;
                    error.getMessage();
                    engine.failedPeers.add(peer.id());
                }
            }
            case 2 ->{
                Session session = (Session) this.engine;
                java.util.concurrent.CompletableFuture<Connection> result = (CompletableFuture<Connection>) this.body;
                Connection conn = (Connection) o;
                java.lang.Throwable error = (Throwable) o2;

                // On error the connection is not added, so session.connections gains only
                // connections from dials that succeeded.
                if(error != null){
                    int index = Session.index;
                    result.completeExceptionally(error);
                } else {
                    // The connection is added before result completes, so code that continues from
                    // result already finds it in session.connections.
                    session.connections.add(conn);
                    result.complete(conn);
                }
            }
            default ->{
                java.util.concurrent.CompletableFuture<BlockResult> future = (CompletableFuture<BlockResult>) this.engine;
                BlockResult blockResult = (BlockResult) this.body;
                Stream stream = (Stream) o;
                java.lang.Throwable throwable = (Throwable) o2;

                if (throwable != null) {
                    int indexOfBlock = BlockResult.index;
                    future.completeExceptionally(throwable);
                } else {
                    // The stream itself is not stored; the prepared result is only marked as DATA
                    // before it is handed on.
                    blockResult.kind = ResultKind.DATA;
                    future.complete(blockResult);
                }
            }
        }
    }
}
