package threads.server.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.i_2;
import androidx.activity.l_2;
import androidx.activity.o_2;
import androidx.appcompat.app.AlertController;
import androidx.fragment.app.n_2;
import androidx.fragment.app.q0_2;
import androidx.fragment.app.q_2;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.j0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigationrail.NavigationRailView;
import com.google.android.material.textfield.TextInputLayout;

import g.a_2;

import elnedor.Multiaddr;

import threads.server.R;
import threads.server.actions.ActionHandler;
import threads.server.dialog.CopyAddressesListener;
import threads.server.dialog.FilesActionListener;
import threads.server.dialog.FilesHandler;
import threads.server.dialog.SelectionModeCallback;
import threads.server.errors.ServiceException;
import threads.server.events.Event;
import threads.server.events.Events;
import threads.server.files.FilesApi;
import threads.server.functions.FilesQuery;
import threads.server.ipfs.IpfsService;
import threads.server.listeners.ClickListener;
import threads.server.model.FilesViewModel;
import threads.server.selection.FilesKeyProvider;
import threads.server.tasks.BackgroundTask;
import threads.server.utils.DirectoryObserver;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.Executors;

import app.files.ui.FileItemLookup;
import app.files.ui.FilesAdapter;

import y0.a0_2;
import y0.b0_2;
import y0.c0_2;
import y0.e0_2;
import y0.g0_2;
import y0.g_2;
import y0.h0_2;
import y0.h_2;
import y0.i0_2;
import y0.j_2;
import y0.k0_2;
import y0.l0_2;
import y0.m0_2;
import y0.m_2;
import y0.n0_2;
import y0.o0_2;
import y0.p0_2;
import y0.p_2;
import y0.r0_2;
import y0.r_2;
import y0.u_2;
import y0.w_2;
import y0.y_2;
import y0.z_2;

public class FilesFragment extends n_2
        implements FilesAdapter.Listener {
    public static final int defaultMode = 0;
    public final q_2<Intent> resultLauncher;
    public final q_2<Intent> openDocumentLauncher;
    public FilesViewModel viewModel;
    public FloatingActionButton addFab;
    public a_2 actionMode;
    public FilesAdapter adapter;
    public ExtendedFloatingActionButton extendedFab;
    public RecyclerView recyclerView;
    public g_2 selectionTracker;
    public final ArrayDeque<Long> pendingIds = new ArrayDeque<>();
    public NavigationRailView navigationRail;
    public boolean isWideLayout = false;
    public long lastUpdate = 0;

    public FilesFragment() {
        resultLauncher = M(new FilesActionListener(this), new b.c());
        openDocumentLauncher = M(new FilesHandler(this, 0),
                new b.c());
    }

    public final void launchFilePicker() {
        try {

            // Open the file picker
            Intent target = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            target.setType("*/*"); // Filter for all file types
            String[] mimeTypes = new String[]{"*/*"};
            target.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            // Multiple selection is allowed, and EXCLUDE_SELF keeps this app out of the picker's
            // choices.
            target.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            target.putExtra(android.provider.DocumentsContract.EXTRA_EXCLUDE_SELF, true);
            target.addCategory(Intent.CATEGORY_OPENABLE);

            openDocumentLauncher.a(target);

        } catch (Throwable e) {
            Events.getInstance(O()).post(new Event("WARNING",
                    s(R.string.no_activity_found_to_handle_uri)));
        }
    }

    @Override
    public final void E(View view, Bundle savedInstanceState) {

        updateWideLayout();

        extendedFab = view.findViewById(R.id.extended_floating_action_add_files);
        extendedFab.setOnClickListener(new ActionHandler(3, this));
        addFab = view.findViewById(R.id.floating_action_add_files);
        addFab.setOnClickListener(new ClickListener(3, this));
        navigationRail = view.findViewById(R.id.navigation_rail);
        navigationRail.setVisibility(isWideLayout ? View.VISIBLE : View.GONE);
        navigationRail.setOnItemSelectedListener(new FilesActionListener(this));

        TextInputLayout dropdown = view.findViewById(R.id.dropdown_directory_menu);

        viewModel = new j0_2(N()).a(FilesViewModel.class);

        q0_2 owner = N;
        // The view's lifecycle owner exists only between view creation and destruction, and the
        // same check guards each observer below.
        if (owner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        viewModel.showFab.d(owner, new FilesHandler(this, 1));

        q0_2 directoriesOwner = N;
        if (directoriesOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        viewModel.directories.d(directoriesOwner, new DirectoryObserver(this, 1, dropdown));

        recyclerView = view.findViewById(R.id.recycler_files);

        O();

        LinearLayoutManager gridLayoutManager =
                new LinearLayoutManager(1);


        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(null);

        final Context context = O();

        adapter = new FilesAdapter(context, this);
        recyclerView.setAdapter(adapter);

        recyclerView.h(new RecyclerView.q_2() {
            @Override
            public final void b(RecyclerView recyclerView,
                                int dx, int dy) {
                boolean hasSelection = selectionTracker.f();
                // Scrolling down always hides the FAB. Scrolling up shows it only while nothing is
                // selected, and dy == 0 changes nothing.
                if (dy > 0) {
                    // do hide
                    viewModel.setShowFab(false);
                } else if (dy < 0 && !hasSelection) {
                    // do show
                    viewModel.setShowFab(true);
                }
            }

        });

        // Builds the selection tracker and wires its gesture and touch handling
        FileItemLookup lookup = new FileItemLookup(recyclerView);
        FilesKeyProvider keyProvider = new FilesKeyProvider(adapter);
        n0_2.a_2 storage = new n0_2.a_2();
        m0_2.a_2 builder = new m0_2.a_2<>(recyclerView, keyProvider, lookup, storage);
        h0_2 predicate = builder.f;
        n0_2 storageStrategy = builder.e;
        String selectionId = builder.d;
        FilesKeyProvider provider = builder.h;
        g_2 tracker = new g_2<>(selectionId, provider, predicate, storageStrategy);
        RecyclerView host = builder.a;
        l_2 refreshAction = new l_2(1, host);
        RecyclerView.e_2 trackedAdapter = builder.b;
        new y0.l_2<>(refreshAction, provider, tracker, trackedAdapter);
        trackedAdapter.a.registerObserver(tracker.g);
        r0_2.a_2 scrollerHost = new r0_2.a_2(host);
        r0_2 scroller = new r0_2(scrollerHost);
        y0.q_2 gestureListener = new y0.q_2<>();
        GestureDetector detector = new GestureDetector(builder.c, gestureListener);
        b0_2 monitor = builder.g;
        r_2.a_2 selectionHost = new r_2.a_2(host);
        r_2 gestureSelection = new r_2(tracker, predicate, selectionHost, scroller, monitor);
        m_2 touchRouter = new m_2();
        p_2 gestureTouch = new p_2(detector);
        m_2 secondRouter = new m_2();
        j_2 preventer = new j_2();
        h_2 preventerListener = new h_2(preventer);
        // Tool type 1 is MotionEvent.TOOL_TYPE_FINGER.
        secondRouter.f(1, preventerListener);
        ArrayList<RecyclerView.p_2> touchListeners = host.p;
        touchListeners.add(touchRouter);
        touchListeners.add(gestureTouch);
        touchListeners.add(secondRouter);
        e0_2 resetManager = new e0_2<>();
        m0_2.b_2 resetObserver = resetManager.c;
        o_2.m(resetObserver != null);
        ArrayList observers = tracker.b;
        observers.add(resetObserver);
        // Tool type 0 is MotionEvent.TOOL_TYPE_UNKNOWN.
        touchRouter.f(0, resetManager.b);
        resetManager.a(tracker);
        resetManager.a(builder.g.b);
        resetManager.a(gestureSelection);
        resetManager.a(gestureTouch);
        resetManager.a(touchRouter);
        resetManager.a(secondRouter);
        resetManager.a(preventer);
        resetManager.a(preventerListener);
        z_2 longPressListener = builder.l;
        builder.l = longPressListener == null ? new i0_2() : longPressListener;
        a0_2 activationListener = builder.k;
        builder.k = activationListener == null ? new y0.j0_2() : activationListener;
        y_2 contextClickListener = builder.m;
        builder.m = contextClickListener == null ? new k0_2() : contextClickListener;
        androidx.activity.b_2 resetAction = new androidx.activity.b_2(5, gestureSelection);
        y0.n_2 focusDelegate = builder.j;
        l0_2 builderCallback = new l0_2(builder);
        i_2 preventAction = new i_2(5, preventer);
        p0_2 touchHandler = new p0_2<>(tracker, builder.h, builder.i, predicate, resetAction,
                builder.l, builder.k, focusDelegate, builderCallback, preventAction);
        o0_2 registry = gestureListener.a;
        // Every tool type in builder.p gets both the touch handler and gesture selection. Tool
        // types in builder.q get only the mouse handler.
        for (int toolType : builder.p) {
            registry.b(toolType, touchHandler);
            touchRouter.f(toolType, gestureSelection);
        }
        w_2 mouseHandler = new w_2<>(tracker, builder.h, builder.i, builder.m, builder.k, focusDelegate);
        for (int toolType : builder.q) {
            registry.b(toolType, mouseHandler);
        }
        y0.d_2 bandSelection;
        if (provider.scope == 0) {
            FilesKeyProvider bandProvider = builder.h;
            y0.a_2.a_3 bandPredicate = builder.n;
            b0_2 bandMonitor = builder.g;
            y0.f_2 bandHost = new y0.f_2<>(host, builder.o, bandProvider, predicate);
            bandSelection = new y0.d_2<>(bandHost, scroller, bandProvider, tracker,
                    bandPredicate, focusDelegate, bandMonitor);
            // Band selection is handed to resetManager only when it exists.
            resetManager.a(bandSelection);
        } else {
            bandSelection = null;
        }
        // Tool type 3 is MotionEvent.TOOL_TYPE_MOUSE.
        touchRouter.f(3, new c0_2(builder.i, builder.l, bandSelection));
        selectionTracker = tracker;

        // An action mode is opened while anything is selected and finished when the selection is
        // empty. Its title is the number of selected items.
        observers.add(new m0_2.b_2<Long>() {
            @Override
            public final void d() {
                if (selectionTracker.f()) {
                    if (actionMode == null) {
                        // Created only when none exists, so repeated selection events reuse one
                        // action mode.
                        actionMode = ((d.d_2) N()).u(
                                new SelectionModeCallback(FilesFragment.this));
                    }

                } else {
                    if (actionMode != null) {
                        actionMode.c();
                    }
                }
                if (actionMode != null) {
                    actionMode.o("" + selectionTracker.a.size());
                }
            }

            @Override
            public final void b() {
                if (selectionTracker.f()) {
                    if (actionMode == null) {
                        actionMode = ((d.d_2) N()).u(
                                new SelectionModeCallback(FilesFragment.this));
                    }
                } else {
                    if (actionMode != null) {
                        actionMode.c();
                    }
                }
                if (actionMode != null) {
                    actionMode.o("" + selectionTracker.a.size());
                }
            }
        });


        adapter.selectionTracker = selectionTracker;

        // Files list follows the current directory
        FilesQuery query = new FilesQuery(viewModel);
        androidx.lifecycle.r_2 files = new androidx.lifecycle.r_2<>();
        androidx.lifecycle.g0_2 switcher = new androidx.lifecycle.g0_2(query, files);
        // Whenever viewModel.directory changes, the switcher runs FilesQuery, so the list always
        // follows the current directory.
        files.k(viewModel.directory, switcher);
        q0_2 filesOwner = N;
        if (filesOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        files.d(filesOwner, new FilesHandler(this, 2));


        if (savedInstanceState != null) {
            g_2 restoredTracker = selectionTracker;
            BaseBundle state = savedInstanceState.getBundle(
                    "androidx.recyclerview.selection:" + restoredTracker.h);
            if (state != null) {
                n0_2 restoredStorage = (n0_2.a_2) restoredTracker.e;
                String type = state.getString("androidx.recyclerview.selection.type", null);
                long[] entries;
                g0_2 restored;
                // The selection is restored only when the saved type name equals the storage
                // class's canonical name and the entries array is present. Otherwise restored
                // stays null and nothing is selected.
                if (type != null && type.equals(restoredStorage.a.getCanonicalName())
                        && (entries = state.getLongArray("androidx.recyclerview.selection.entries")) != null) {
                    restored = new g0_2<>();
                    for (long entry : entries) {
                        restored.b.add(entry);
                    }
                } else {
                    restored = null;
                }
                if (restored != null && !restored.isEmpty()) {
                    for (Object key : restored.b) {
                        g0_2 selection = restoredTracker.a;
                        // k(key, true) runs only for keys newly added to the selection, so a key
                        // that is already selected or repeated in the saved array gets no second
                        // call.
                        if (selection.b.add(key)) {
                            restoredTracker.k(key, true);
                        }
                    }
                    ArrayList restoredObservers = restoredTracker.b;
                    int size = restoredObservers.size();
                    // Observers run in reverse order of registration, so the action-mode observer
                    // added at 275 runs before resetObserver added at 229. d() is called once,
                    // after all restored keys are in.
                    while (--size >= 0) {
                        ((m0_2.b_2) restoredObservers.get(size)).d();
                    }
                }
            }
        }
    }

    public final void updateWideLayout() {

        m1.b_2.a.getClass();
        e4.d_2.e(m1.c.b, "it");
        float width = m1.c.b.a(N()).a().width();
        float densityDpi = p().getDisplayMetrics().density;
        // Pixels divided by density gives dp, and the wide layout starts at 600 dp. For example,
        // 1080 px at density 2.625 is about 411 dp (narrow), while 1600 px at density 2.0 is 800
        // dp (wide).
        isWideLayout = (width / densityDpi) >= 600.0F;

    }


    public final void deleteFiles(long... idxs) {
        FilesApi filesApi = FilesApi.getInstance(O());
        Events events = Events.getInstance(O());
        // Each call creates its own single-thread executor, so deletion runs off the calling
        // thread. Separate calls do not queue behind one another.
        Executors.newSingleThreadExecutor().execute(
                new BackgroundTask(filesApi, idxs, events, 2));
    }

    public final void updateFabLayout(boolean isRootPath) {
        // In the wide layout the extended FAB always gets state 1, whatever the argument.
        if (isWideLayout) {
            extendedFab.e(1);
            addFab.m(null, true);
        } else {
            if (isRootPath) {
                extendedFab.e(0);
            } else {
                extendedFab.e(1);
            }
        }
    }


    /**
     * Failures from IpfsService propagate to the caller, and no dialog is shown then.
     */
    public final void showMultiaddrs() throws ServiceException, IOException, GeneralSecurityException {

        q2.b_2 alertDialog = new q2.b_2(O());
        AlertController.b_2 params = alertDialog.a;

        params.d = params.a.getText(R.string.multiaddrs);

        Iterable<Multiaddr> list = IpfsService.getInstance(O()).host.getAddresses();
        String content = "";
        for (Multiaddr multiaddr : list) {
            // Each address is wrapped in newlines, so two addresses give "\nA\n\nB\n". No
            // addresses gives an empty message.
            content = content + "\n" + multiaddr.toString() + "\n";

        }
        params.f = content;
        String yes = s(android.R.string.ok);
        params.g = yes;
        params.h = (dialog1, which) -> {
            // nothing to do
        };

        String copy = s(android.R.string.copy);
        params.k = copy;
        // The copy button receives exactly the text shown in the dialog.
        params.l = new CopyAddressesListener(this, content);

        alertDialog.a().show();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        D = true;
        try {
            updateWideLayout();
            navigationRail.setVisibility(isWideLayout ? View.VISIBLE : View.GONE);
            Object data = viewModel.showFab.e;
            // A value equal to LiveData.k becomes null. requireNonNull then throws, and the catch
            // leaves the rail and FAB as they were.
            Boolean value = (Boolean) (data == LiveData.k ? null : data);
            // The boolean passed here is the current showFab value.
            updateFabLayout(Objects.requireNonNull(value));
        } catch (Throwable throwable) {
            // ignore exception
        }
    }

    @Override
    public final void B(Bundle outState) {
        g_2 tracker = selectionTracker;
        if (tracker != null) {
            g0_2 selection = tracker.a;
            // An empty selection writes no bundle, so after recreation getBundle returns null and
            // the selection starts empty.
            if (!selection.isEmpty()) {
                String key = "androidx.recyclerview.selection:" + tracker.h;
                n0_2 storage = (n0_2.a_2) tracker.e;
                Bundle state = new Bundle();
                state.putString("androidx.recyclerview.selection.type",
                        storage.a.getCanonicalName());
                // The array is sized from the selection and filled in iteration order. Keys are
                // stored as longs, matching getLongArray on restore.
                long[] entries = new long[selection.size()];
                Iterator iterator = selection.iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    entries[index] = (Long) iterator.next();
                    index++;
                }
                state.putLongArray("androidx.recyclerview.selection.entries", entries);
                outState.putBundle(key, state);
            }
        }
    }

    @Override
    public final void v(Bundle bundle) {
        super.v(bundle);
    }

    @Override
    public final View w(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return inflater.inflate(R.layout.files_view, group, false);
    }

    @Override
    public final void y() {
        D = true;

        try {
            if (b >= 7) {
                if (actionMode != null) {
                    actionMode.c();
                    // Clearing the field lets the selection observer create a fresh action mode
                    // later. Any exception while finishing it is ignored.
                    actionMode = null;
                }
            }
        } catch (Throwable throwable) {
            // ignore exception
        }
    }


}
