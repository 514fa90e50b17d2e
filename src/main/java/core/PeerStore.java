/*
 * Saves and loads peers' addresses as rows of the PeerDatabase. Each row stores the peer id bytes
 * and the address bytes under a key derived from both. getInstance shares one store built on the
 * application context, and reading rebuilds each Multiaddr from the stored bytes.
 */
package core;

import android.content.Context;

import androidx.room.Room;

import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import multiformats.Multiaddr;
import multiformats.PeerId;
import threads.lite.cid.Peer;
import threads.lite.peerstore.PeerDatabase;

/**
 * The peer store: peers' dialable addresses kept in the PeerDatabase, one row per address.
 */
public final class PeerStore {
    private static volatile PeerStore INSTANCE = null;
    public final PeerDatabase database;

    public PeerStore(PeerDatabase database) {
        this.database = database;
    }

    public static PeerStore getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (PeerStore.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PeerStore(Room.databaseBuilder(context.getApplicationContext(),
                            PeerDatabase.class, PeerDatabase.class.getSimpleName()).build());
                }
            }
        }
        return INSTANCE;
    }

    public void storeMultiaddr(Multiaddr multiaddr) {
        byte[] id = multiaddr.peerId.getBytes();
        byte[] address = multiaddr.toBytes();
        // The same address of the same peer keeps its row.
        long key = ((long) Arrays.hashCode(id) << 32) | (Arrays.hashCode(address) & 0xFFFFFFFFL);
        database.peerDao().insertPeer(new Peer(key, address, id));
    }

    public List<Multiaddr> getRandomMultiaddrs(int limit) throws UnknownHostException {
        List<Multiaddr> multiaddrs = new ArrayList<>();
        // How many rows come back, and how they are picked, is left to the DAO's getRandomPeers
        // with this limit.
        for (Peer peer : database.peerDao().getRandomPeers(limit)) {
            multiaddrs.add(Multiaddr.fromBuffer(PeerId.fromBytes(peer.id), ByteBuffer.wrap(peer.multiaddr)));
        }
        return multiaddrs;
    }
}
