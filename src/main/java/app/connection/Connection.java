/*
 * Lets a socket's receive loop pass each datagram with its arrival time, and close the entry.
 */
package app.connection;

import java.nio.ByteBuffer;
import java.time.Instant;

/**
 * An entry of a socket's connection table: it takes the datagrams addressed to its connection id.
 */
public interface Connection {
    void close();

    boolean isClosed();

    void receive(Instant instant, ByteBuffer datagram);
}
