package threads.lite.peerstore;

import peerdao.PeerDao;

import app.database.p_2;

/**
 * Database holding the Peer table; subclasses provide the PeerDao accessor.
 */
abstract public class PeerDatabase extends p_2 {
    public abstract PeerDao peerDao();
}
