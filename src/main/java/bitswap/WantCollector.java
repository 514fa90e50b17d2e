/*
 * Serves two roles, depending on which interface method is called. As a query step, its fields
 * hold a Dht, a query message and a consumer. As a cancellation check, they hold a Bitswap engine,
 * an outer Cancellable and a finished flag. Calling the method that does not match the
 * constructor's arguments fails with ClassCastException.
 */
package bitswap;

import dht.pb.Dht$Message;

import kademlia.Dht;

import multiformats.PeerAddress;

import core.Cancellable;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

public final class WantCollector implements Cancellable, Dht.QueryStep {
    public final Object engine;
    public final Object message;
    public final Object callback;

    public WantCollector(Object call, Object message, Object callback) {
        this.engine = call;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public final ArrayList collect(Cancellable cancellable, PeerAddress peerAddress) throws InterruptedException, ConnectException, TimeoutException {
        Dht engine = (Dht) this.engine;
        Dht$Message message = (Dht$Message) this.message;
        Consumer callback = (Consumer) this.callback;

        int result = Dht.FILTER;
        ArrayList collector = engine.collectResults(engine.runQuery(cancellable, peerAddress, message));
        callback.accept(collector);
        return collector;
    }

    @Override
    public final boolean isCancelled() {
        Bitswap engine = (Bitswap) this.engine;
        Cancellable cancellable = (Cancellable) this.message;
        AtomicBoolean finished = (AtomicBoolean) this.callback;

        // Reports cancellation as soon as any one condition holds: the outer cancellable is
        // cancelled, the finished flag is set, or the engine is closed.
        return cancellable.isCancelled() ||
                finished.get() ||
                engine.closed.get();
    }
}
