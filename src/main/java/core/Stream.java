/*
 * Gives protocols a stream's per-stream attribute map, asynchronous writes that complete with the
 * stream itself, and half-close. The default methods are only aliases: getAttribute and
 * setAttribute forward to getValue and setValue, while write and writeOutput forward to
 * writeAsync.
 */
package core;

import java.util.concurrent.CompletableFuture;

/**
 * A stream of a connection as the protocols see it: per-stream attributes (e.g. "PEER", the remote
 * peer id), writes, and the end of this side's output. No method throws a checked exception.
 */
public interface Stream {
    Object getValue(String key);

    void setValue(Object value, String key);

    CompletableFuture<Stream> writeAsync(byte[] data);

    /** Ends this side's output (FIN); the stream still reads. */
    CompletableFuture<Stream> closeOutput();

    /** The connection the stream belongs to. */
    Connection getConnection();

    /** The stream id. */
    int getId();

    boolean isEven();

    /** Ends this side's output and asks the peer to stop sending. */
    void close();

    default Object getAttribute(String key) {
        return getValue(key);
    }

    default void setAttribute(Object value, String key) {
        setValue(value, key);
    }

    default CompletableFuture<Stream> write(byte[] data) {
        return writeAsync(data);
    }

    /**
     * Drops the returned future, so the caller neither waits for the write nor learns that it
     * failed.
     */
    default void writeOutput(byte[] data) {
        writeAsync(data);
    }
}
