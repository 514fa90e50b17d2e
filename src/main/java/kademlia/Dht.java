package kademlia;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import core.Cancellable;
import dht.pb.Dht$Message;
import elnedor.PeerAddress;

/**
 * The Kademlia DHT: iterative queries over its peers. Queries are not written yet: asking a peer
 * fails with ConnectException, so a search finds nothing.
 */
public final class Dht {
    public static final int FILTER = 0;

    /** One step of an iterative query: ask one peer. */
    public interface QueryStep {
        ArrayList collect(Cancellable cancellable, PeerAddress peer)
                throws InterruptedException, ConnectException, TimeoutException;
    }

    public Object runQuery(Cancellable cancellable, PeerAddress peer, Dht$Message message)
            throws InterruptedException, ConnectException, TimeoutException {
        throw new ConnectException("DHT queries are not available");
    }

    public ArrayList collectResults(Object answer) {
        return new ArrayList();
    }
}
