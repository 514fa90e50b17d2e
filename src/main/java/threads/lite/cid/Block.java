/*
 * Room entity keyed by cid, so a cid identifies at most one row; data holds the whole serialized
 * node.
 */
package threads.lite.cid;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import multiformats.Cid;

/**
 * A row of the Block table: a block's bytes (a serialized dag-pb node) under its cid.
 */
@Entity
public final class Block {
    @PrimaryKey
    @NonNull
    public final Cid cid;
    @NonNull
    public final byte[] data;

    public Block(@NonNull Cid cid, @NonNull byte[] data) {
        this.cid = cid;
        this.data = data;
    }
}
