/*
 * getProtocol gives the exact string a handler answers to, such as /ipfs/bitswap/1.2.0 for the
 * block exchange handler.
 */
package core;

import java.nio.ByteBuffer;

/**
 * A protocol this node answers on streams the peer opens: onStart when the peer proposes it (the
 * handler writes the acknowledgement itself), then handle for each further message.
 */
public interface ProtocolHandler {
    String getProtocol();

    void onStart(Stream stream) throws Exception;

    void handle(Stream stream, ByteBuffer message) throws Exception;
}
