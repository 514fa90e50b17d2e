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
import files.FileItem;
import files.FilesController;
import host.NetworkHost;
import kotlin.jvm.internal.Intrinsics;
import elnedor.Multiaddr;
import elnedor.Multiaddrs;
import r4.n0_2;
import tasks.Task;
import threads.server.InitApplication;
import ui.DeleteHandler;
import app.database.g_2;
import app.database.i_2;
import z0.i_2$a;
import app.database.w_2;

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
            case 0: {
                final i_2 owner = (i_2) first;
                final String[] $tables = (String[]) second;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter($tables, "$tables");
                final g_2 registry = owner.b;
                // Observers receive this copy rather than the caller's array.
                final String[] tables = Arrays.copyOf($tables, $tables.length);
                registry.getClass();
                Intrinsics.checkNotNullParameter(tables, "tables");
                // Holding the registry's lock keeps observers from being added or removed while it
                // is iterated.
                synchronized (registry.k) {
                    final Iterator iterator = registry.k.iterator();
                    while (true) {
                        final j.b_2.e_2 entries = (j.b_2.e_2) iterator;
                        if (!entries.hasNext()) {
                            // Returning here ends case 0 once every observer is visited and
                            // releases the lock, so control never falls into case 1.
                            return;
                        }
                        final Map.Entry entry = (Map.Entry) entries.next();
                        Intrinsics.checkNotNullExpressionValue(entry, "(observer, wrapper)");
                        final g_2.c observer = (g_2.c) entry.getKey();
                        final g_2.d_2 wrapper = (g_2.d_2) entry.getValue();
                        // Observers that are i_2$a instances are skipped; every other wrapper gets
                        // the copied table names.
                        if (!(observer instanceof i_2$a)) {
                            wrapper.b(tables);
                        }
                    }
                }
            }
            case 1: {
                final Runnable $command = (Runnable) first;
                final w_2 this$0 = (w_2) second;
                Intrinsics.checkNotNullParameter($command, "$command");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                try {
                    $command.run();
                } finally {
                    // Runs even if the command throws; that exception still propagates out of run.
                    this$0.a();
                }
                return;
            }
            case 2: {
                final List $listenersList = (List) first;
                final u1.h_2 this$0 = (u1.h_2) this.second;
                Intrinsics.checkNotNullParameter($listenersList, "$listenersList");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // All listeners get the same value, in list order; one that throws stops the rest.
                for (final s1.a_2 listener : (Iterable<s1.a_2>) $listenersList) {
                    listener.a(this$0.e);
                }
                break;
            }
            case 3: {
                final w4.b_2 argument = new w4.b_2();
                final r4.k_2 element = ((x4.e_2) second).k();
                ((n0_2) first).E().f(argument, element, z4.n_2.a);
                break;
            }
            case 4: {
                final NetworkHost host = (NetworkHost) first;
                final AbstractCollection addresses = (Multiaddrs) second;
                try {
                    // An empty address set throws IllegalArgumentException here, which the catch
                    // below swallows, so nothing is dialled.
                    final ExecutorService service = Executors.newFixedThreadPool(addresses.size());
                    for (final Multiaddr address : (AbstractCollection<Multiaddr>) addresses) {
                        service.execute(new Task(host, 5, address));
                    }
                    service.shutdown();
                    // Waits at most 5 seconds in total, then interrupts the tasks still running.
                    if (!service.awaitTermination(5L, TimeUnit.SECONDS)) {
                        service.shutdownNow();
                    }
                } catch (Throwable ignored) {}
            }
            // Although outside the block, this break still ends case 4.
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
                    // The lock covers the per-id removals and the bulk removal together.
                    lock.lock();
                    try {
                        for (long id : ids) {
                            try {
                                // A failing id is ignored so the remaining ids are still removed.
                                store.remove(id);
                            } catch (Throwable ignored) {}
                        }
                        store.removeAll(ids);
                    } catch (Throwable ignored) {}
                    // Reached after any failure inside, because the inner catch takes every
                    // Throwable.
                    lock.unlock();
                } catch (Throwable ignored) {}
            }
            break;
            case 7: {
                final Store store = (Store) first;
                final Session session = (Session) second;
                final Client client = store.client;
                final Record record = store.getRecord();
                // Nothing is sent when the store has no record; send failures are ignored.
                if (record != null) {
                    try {
                        Client.send(session, client.create(record.key, record.value, record.sequence));
                    } catch (Throwable ignored) {}
                }
            }
            break;
            default: {
                // Every kind above 7 selects the given file by id.
                FilesController controller = (FilesController) first;
                controller.repository.files().select(((FileItem) second).id);
                break;
            }
        }
    }
}
