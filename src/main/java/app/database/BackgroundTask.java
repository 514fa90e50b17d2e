/*
 * Carries out one of five jobs picked by kind when run, with first and second holding that job's
 * inputs cast to the types it expects. The jobs are dialing a set of addresses in parallel,
 * applying saved settings to a store, removing entries by id under the store's lock, sending the
 * store's current record over a session, or reading a file's info by idx. Every kind other than 4
 * to 7 goes to the file-info lookup, and cases 4, 6 and 7 swallow any Throwable rather than
 * reporting it.
 */
package app.database;

import android.content.Context;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import client.Client;
import core.Record;
import core.Session;
import data.Store;
import entities.FileInfo;
import threads.server.files.FilesApi;
import kotlin.jvm.internal.Intrinsics;
import multiformats.Multiaddr;
import multiformats.MultiaddrSet;
import tasks.Task;
import threads.server.InitApplication;
import ui.DeleteHandler;

// Runs one of several small jobs, selected by kind.
public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public BackgroundTask( Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 4: {
                final session.Session host = (session.Session) first;
                final AbstractCollection addresses = (MultiaddrSet) second;
                try {
                    // One worker is created per address; an empty set makes newFixedThreadPool
                    // throw IllegalArgumentException, which the catch below ignores, so nothing is
                    // dialed.
                    final ExecutorService service = Executors.newFixedThreadPool(addresses.size());
                    for (final Multiaddr address : (AbstractCollection<Multiaddr>) addresses) {
                        service.execute(new Task(host, 5, address));
                    }
                    // New tasks are refused first, then the dials get up to five seconds before
                    // shutdownNow interrupts any still running.
                    service.shutdown();
                    if (!service.awaitTermination(5L, TimeUnit.SECONDS)) {
                        service.shutdownNow();
                    }
                } catch (Throwable ignored) {}
            }
            break;
            case 5: {
                final Context application = (InitApplication) first;
                final Store store = (Store) second;
                store.applySettings(InitApplication.getSettings(application.getApplicationContext()));
            }
            break;
            case 6: {
                final DeleteHandler handler = (DeleteHandler) first;
                final long[] ids = (long[]) second;
                try {
                    final Store store = Store.getInstance(handler.context.getApplicationContext());
                    final ReentrantLock lock = store.lock;
                    lock.lock();
                    try {
                        // Each id is removed on its own so one failing id does not stop the rest;
                        // removeAll then runs once over the whole array, e.g. ids {3, 9} gives
                        // remove(3), remove(9), then removeAll({3, 9}).
                        for (long id : ids) {
                            try {
                                store.remove(id);
                            } catch (Throwable ignored) {}
                        }
                        store.removeAll(ids);
                    } catch (Throwable ignored) {}
                    lock.unlock();
                } catch (Throwable ignored) {}
            }
            break;
            case 7: {
                final Store store = (Store) first;
                final Session session = (Session) second;
                final Client client = store.client;
                final Record record = store.getRecord();
                // Nothing is sent when the store holds no record; otherwise a message built from
                // its key, value and sequence goes out over the session.
                if (record != null) {
                    try {
                        Client.send(session, client.create(record.key, record.value, record.sequence));
                    } catch (Throwable ignored) {}
                }
            }
            break;
            default: {
                FilesApi controller = (FilesApi) first;
                controller.database.fileInfoDao().getFileInfo(((FileInfo) second).idx);
                break;
            }
        }
    }
}
