/*
 * Interface a QUIC stream gives the layers above: write and close return futures of the same
 * handle, sendReset and sendStopSending signal the peer, and attributes keep per-stream state by
 * key. The default methods only forward to these, and getSession builds a new ConnectionAdapter
 * around getConnection on each call.
 */
package app.core;

import java.util.concurrent.CompletableFuture;

/**
 * A QUIC stream as the layers above see it. The default methods give the names the libp2p code
 * calls (getValue, setValue, finish, release).
 */
public interface StreamHandle {
    CompletableFuture<StreamHandle> write(byte[] data);

    /** Sends the end of the stream (FIN) after all written data. */
    CompletableFuture<StreamHandle> close();

    /** Aborts the sending side with RESET_STREAM. */
    void sendReset();

    /** Asks the peer to stop sending (STOP_SENDING). */
    void sendStopSending();

    Object getAttribute(String key);

    int getId();

    /**
     * The value comes before the key here, and setValue keeps that order.
     */
    void setAttribute(Object value, String key);

    Connection getConnection();

    default Object getValue(String key) {
        return getAttribute(key);
    }

    default void setValue(Object value, String key) {
        setAttribute(value, key);
    }

    default CompletableFuture<StreamHandle> finish() {
        return close();
    }

    default void release() {
        sendStopSending();
    }

    /** The connection as the protocols see it. */
    default core.Connection getSession() {
        return new libp2p.session.ConnectionAdapter(getConnection());
    }
}
