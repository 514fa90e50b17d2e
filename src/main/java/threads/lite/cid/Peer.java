/*
 * Room entity keyed by a numeric key rather than by the peer id, so the same id may appear in
 * several rows, one per address.
 */
package threads.lite.cid;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of the Peer table: one dialable address (multiaddr bytes without /p2p) of the peer id.
 */
@Entity
public final class Peer {
    @PrimaryKey
    public final long key;
    @NonNull
    public final byte[] multiaddr;
    @NonNull
    public final byte[] id;

    public Peer(long key, @NonNull byte[] multiaddr, @NonNull byte[] id) {
        this.key = key;
        this.multiaddr = multiaddr;
        this.id = id;
    }
}
