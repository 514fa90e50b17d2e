/*
 * Abstract Room database type whose only accessor supplies a PeerDao.
 */
package threads.lite.peerstore;

import peerdao.PeerDao;

import androidx.room.RoomDatabase;

abstract public class PeerDatabase extends RoomDatabase {
    public abstract PeerDao peerDao();
}
