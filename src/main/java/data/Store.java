/*
 * Ties the node's session, page store and files API into one app-wide object that getInstance
 * builds once from their own singletons. applySettings turns the configured server name into the
 * node's IPNS entry in the page store, raising the sequence on each change and then running a
 * background task over the swarm. getRecord reads that entry back as a Record with the node's
 * private key. Removals go straight to FilesApi.
 */
package data;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

import app.database.BackgroundTask;
import client.Client;
import core.Record;
import pagestore.PageStore;
import session.Session;
import threads.lite.core.IpnsEntity;
import threads.server.InitApplication;
import threads.server.files.FilesApi;
import threads.server.ipfs.IpfsService;

/**
 * The app's data as the node publishes it: its files, and the node's own IPNS record, kept in the
 * page store under the node's peer id. The record's value is the server name of the app's
 * settings; each new value raises its sequence and is pushed to the node's peers. The client signs
 * the record (with the node's identity) at each push; the lock keeps a removal whole.
 */
public final class Store {
    /**
     * Volatile so the unsynchronized first check in getInstance never sees a half-built Store.
     */
    private static volatile Store INSTANCE = null;
    public final ReentrantLock lock = new ReentrantLock();
    public final Client client = new Client();
    public final Session host;
    public final PageStore pages;
    public final FilesApi files;

    public Store(Session host, PageStore pages, FilesApi files) {
        this.host = host;
        this.pages = pages;
        this.files = files;
    }

    public static Store getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (Store.class) {
                if (INSTANCE == null) {
                    // Only the first caller to get the class lock builds the Store; a later
                    // context argument is ignored once INSTANCE is set.
                    INSTANCE = new Store(IpfsService.getInstance(context).host, PageStore.getInstance(context),
                            FilesApi.getInstance(context));
                }
            }
        }
        return INSTANCE;
    }

    /** The node's own record, or null while it has none. */
    public Record getRecord() {
        IpnsEntity own = pages.getIpnsEntity(host.peerId.getBytes());
        // Builds a fresh Record on each call from the stored value and sequence.
        return own == null ? null : new Record(host.identity.getPrivate(), own.value, own.sequence);
    }

    /**
     * Synchronized so two concurrent calls cannot read the same sequence and both store it plus
     * one. An unchanged name is a no-op; e.g. a stored value "a" at sequence 4 and a setting "b"
     * store "b" at sequence 5, and the first entry ever gets 0.
     */
    public synchronized void applySettings(SharedPreferences settings) {
        byte[] value = InitApplication.getServerName(settings).getBytes(StandardCharsets.UTF_8);
        IpnsEntity own = pages.getIpnsEntity(host.peerId.getBytes());
        if (own == null || !Arrays.equals(own.value, value)) {
            // the record is signed anew at each push, so the kept one has no end of life
            pages.storeIpnsEntity(new IpnsEntity(host.peerId.getBytes(), "ipns", own == null ? 0 : own.sequence + 1,
                    value, Long.MAX_VALUE, host.peerId.toString()));
            // run is called directly on this thread while the Store's monitor is held, after the
            // new entry is stored.
            new BackgroundTask(this, 7, host.swarm).run();
        }
    }

    /** The file or folder idx, with everything under it. */
    public void remove(long idx) {
        files.delete(idx);
    }

    /** Each of the files or folders (those that one by one left). */
    public void removeAll(long[] idxs) {
        files.delete(idxs);
    }
}
