/*
 * Room entity keyed by the peer id bytes, so one record is kept per peer. ServiceProtocol fills it
 * with protocol "ipns" and the peer id's text as name.
 */
package threads.lite.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of the IpnsEntity table: the IPNS record kept for one peer id.
 */
@Entity
public final class IpnsEntity {
    @PrimaryKey
    @NonNull
    public final byte[] peerId;
    @NonNull
    public final String protocol;
    /**
     * Compared with an incoming record's sequence; a lower incoming sequence is refused.
     */
    public final long sequence;
    @Nullable
    public final byte[] value;
    /**
     * End of life, in epoch milliseconds.
     */
    public final long eol;
    @Nullable
    public final String name;

    public IpnsEntity(@NonNull byte[] peerId, @NonNull String protocol, long sequence,
                      @Nullable byte[] value, long eol, @Nullable String name) {
        this.peerId = peerId;
        this.protocol = protocol;
        this.sequence = sequence;
        this.value = value;
        this.eol = eol;
        this.name = name;
    }
}
