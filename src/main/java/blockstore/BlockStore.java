/*
 * Wraps the block DAO so that callers deal in parsed dag-pb nodes. put serializes a node's
 * protobuf and stores it under its cid, and get reads the bytes back and parses them. getInstance
 * shares one instance per process, built on a Room database named after its class.
 */
package blockstore;

import android.content.Context;

import androidx.room.Room;

import com.google.protobuf.InvalidProtocolBufferException;

import multiformats.Cid;
import multiformats.DagNodeCid;
import telretia.pb.Telretia$PBNode;
import threads.lite.blockstore.BlocksStoreDatabase;
import threads.lite.cid.Block;

/**
 * The block store: dag-pb nodes kept in the BlocksStoreDatabase under their cids. Files are
 * chunked into it and the node serves and fetches its blocks through it.
 */
public final class BlockStore {
    private static volatile BlockStore INSTANCE = null;
    public final BlocksStoreDatabase database;

    public BlockStore(BlocksStoreDatabase database) {
        this.database = database;
    }

    public static BlockStore getInstance(Context context) {
        // Double-checked locking: the volatile field lets the unsynchronized first check see a
        // fully built instance, and only the first caller builds the database.
        if (INSTANCE == null) {
            synchronized (BlockStore.class) {
                if (INSTANCE == null) {
                    // Using the application context keeps the shared instance from holding a
                    // shorter-lived context.
                    INSTANCE = new BlockStore(Room.databaseBuilder(context.getApplicationContext(),
                            BlocksStoreDatabase.class, BlocksStoreDatabase.class.getSimpleName()).build());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The block under the cid, or null when the store does not hold it.
     */
    public DagNodeCid get(Cid cid) {
        Block block = database.blockDao().getBlock(cid);
        if (block == null) {
            return null;
        }
        try {
            return new DagNodeCid(cid, Telretia$PBNode.parseFrom(block.data));
        } catch (InvalidProtocolBufferException e) {
            // Stored bytes that are not a valid node become an unchecked exception rather than
            // null, so a corrupt block is not mistaken for a missing one.
            throw new IllegalStateException(e);
        }
    }

    public void put(DagNodeCid block) {
        database.blockDao().insertBlock(new Block(block.cid, block.node.toByteArray()));
    }
}
