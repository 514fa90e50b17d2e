/*
 * One callback for each incoming block-exchange message, given the connection it came on; it may
 * throw.
 */
package transport;

import bitswap.pb.MessageOuterClass$Message;
import core.Connection;

/**
 * Takes the block exchange messages peers send.
 */
public interface MessageHandler {
    void receiveMessage(Connection peer, MessageOuterClass$Message message) throws Exception;
}
