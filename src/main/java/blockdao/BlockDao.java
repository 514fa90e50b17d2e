/*
 * Storage of raw blocks keyed by cid: insert one, fetch one by cid, or check whether one is
 * present.
 */
package blockdao;

import multiformats.Cid;
import threads.lite.cid.Block;

public interface BlockDao {
    void insertBlock(Block block);

    Block getBlock(Cid cid);

    boolean hasBlock(Cid cid);
}
