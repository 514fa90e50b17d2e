/*
 * Stores peers and draws a random sample of them, up to a limit.
 */
package peerdao;

import java.util.List;

import threads.lite.cid.Peer;

public interface PeerDao {
    void insertPeer(Peer peer);

    List<Peer> getRandomPeers(int limit);
}
