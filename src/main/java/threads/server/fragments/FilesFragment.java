/*
 * Shows the files of the current directory as a selectable list, wiring a shared FilesViewModel, a
 * FilesAdapter and a SelectionTracker together in onViewCreated. The view model's directory value
 * drives a switchMap query whose results reach the list through an observer, while its showFab
 * value drives the floating buttons. The tracker is built after the adapter, because its key
 * provider reads the adapter, and is then handed back to the adapter. A non-empty selection opens
 * an action mode titled with the count. Window width picks a narrow layout or a wide one with a
 * navigation rail, rechecked on each configuration change.
 */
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigationrail.NavigationRailView;
import com.google.android.material.textfield.TextInputLayout;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import multiformats.Multiaddr;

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
import threads.server.utils.DirectoryObserver;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.files.ui.FileItemLookup;
import app.files.ui.FilesAdapter;

import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.selection.StorageStrategy;
import androidx.window.layout.WindowMetricsCalculator;

import app.database.DeleteTask;
import entities.FileInfo;
import java.util.List;

/**
 * Also acts as the adapter's listener, so the adapter calls back into this fragment.
 */
public class FilesFragment extends Fragment
        implements FilesAdapter.Listener {
    public static final int defaultMode = 0;
    public final ActivityResultLauncher<Intent> shareLauncher;
    public final ActivityResultLauncher<Intent> openDocumentLauncher;
    /**
     * Taken from the activity's ViewModelProvider, so it is shared with other components of the
     * same activity and outlives this fragment's view.
     */
    public FilesViewModel viewModel;
    public FloatingActionButton addFab;
    /**
     * Non-null while a selection action mode is open; the selection observers check it so that a
     * second mode is not started.
     */
    public ActionMode actionMode;
    public FilesAdapter adapter;
    public ExtendedFloatingActionButton extendedFab;
    public RecyclerView recyclerView;
    /**
     * Keys are Long ids from FilesKeyProvider; null until onViewCreated builds it, which
     * onSaveInstanceState checks.
     */
    public SelectionTracker<Long> selectionTracker;
    public final ArrayDeque<Long> backStack = new ArrayDeque<>();
    public NavigationRailView navigationRail;
    /**
     * True when the window is at least 600 dp wide; set only by updateWideLayout.
     */
    public boolean isWideLayout = false;
    public long lastUpdate = 0;

    public FilesFragment() {
        // registerForActivityResult has to run while the fragment is being created, before it is
        // started, so both launchers are registered in the constructor rather than when first
        // used.
        shareLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new FilesActionListener(this));
        openDocumentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new FilesHandler(this, 0));
    }

    /**
     * Asks the system document picker for any number of files of any type, through
     * openDocumentLauncher, so the picked result returns to the handler registered with that
     * launcher.
     */
    public final void launchFilePicker() {
        try {

            // Open the file picker
            Intent target = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            target.setType("*/*"); // Filter for all file types
            String[] mimeTypes = new String[]{"*/*"};
            target.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            target.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            // Keeps this app itself out of the picker's list of sources.
            target.putExtra(android.provider.DocumentsContract.EXTRA_EXCLUDE_SELF, true);
            target.addCategory(Intent.CATEGORY_OPENABLE);

            openDocumentLauncher.launch(target);

        } catch (Throwable e) {
            // launch throws when no activity can handle the intent; instead of crashing, a WARNING
            // event is posted on the shared Events instance.
            Events.getInstance(requireContext()).post(new Event("WARNING",
                    getString(R.string.no_activity_found_to_handle_uri)));
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // Computed first because the rail visibility below depends on it.
        updateWideLayout();

        extendedFab = view.findViewById(R.id.extended_floating_action_add_files);
        extendedFab.setOnClickListener(new ActionHandler(3, this));
        addFab = view.findViewById(R.id.floating_action_add_files);
        addFab.setOnClickListener(new ClickListener(3, this));
        navigationRail = view.findViewById(R.id.navigation_rail);
        navigationRail.setVisibility(isWideLayout ? View.VISIBLE : View.GONE);
        navigationRail.setOnItemSelectedListener(new FilesActionListener(this));

        TextInputLayout dropdown = view.findViewById(R.id.dropdown_directory_menu);

        viewModel = new ViewModelProvider(requireActivity()).get(FilesViewModel.class);

        // Observers are bound to the view's lifecycle, so they detach when the view is destroyed
        // and a later onViewCreated adds fresh ones without duplicates.
        LifecycleOwner owner = getViewLifecycleOwner();
        if (owner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        viewModel.showFab.observe(owner, new FilesHandler(this, 1));

        LifecycleOwner directoriesOwner = getViewLifecycleOwner();
        if (directoriesOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        viewModel.directories.observe(directoriesOwner, new DirectoryObserver(this, 1, dropdown));

        recyclerView = view.findViewById(R.id.recycler_files);

        requireContext();

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(requireContext());


        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, list updates appear at once without change animations.
        recyclerView.setItemAnimator(null);

        final Context context = requireContext();

        adapter = new FilesAdapter(context, this);
        recyclerView.setAdapter(adapter);

        // The buttons are hidden or shown through the view model rather than directly, so the
        // showFab observer carries out the change.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView,
                                int dx, int dy) {
                boolean hasSelection = selectionTracker.hasSelection();
                // For example dy 12 hides the button; dy -12 shows it only when nothing is
                // selected, so an open action mode keeps it hidden; dy 0 changes nothing.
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
        // The key provider reads ids from the adapter, which is why the adapter is created before
        // the tracker.
        FilesKeyProvider keyProvider = new FilesKeyProvider(adapter);
        StorageStrategy<Long> storage = StorageStrategy.createLongStorage();
        // "files-selection" is the id under which the tracker saves and finds its state in the
        // Bundle, so it must stay the same between save and restore.
        SelectionTracker.Builder<Long> builder = new SelectionTracker.Builder<>("files-selection",
                recyclerView, keyProvider, lookup, storage);
        selectionTracker = builder.build();

        // Both callbacks apply one rule: a non-empty selection starts a single action mode if none
        // is open, an empty one finishes the open mode, and the title shows the count, so three
        // selected rows give "3".
        selectionTracker.addObserver(new SelectionTracker.SelectionObserver<Long>() {
            @Override
            public final void onSelectionRestored() {
                // Fires after onRestoreInstanceState at the end of onViewCreated, which reopens
                // the action mode after the view is rebuilt.
                if (selectionTracker.hasSelection()) {
                    if (actionMode == null) {
                        actionMode = ((AppCompatActivity) requireActivity()).startSupportActionMode(
                                new SelectionModeCallback(FilesFragment.this));
                    }

                } else {
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                }
                if (actionMode != null) {
                    actionMode.setTitle("" + selectionTracker.getSelection().size());
                }
            }

            @Override
            public final void onSelectionChanged() {
                if (selectionTracker.hasSelection()) {
                    if (actionMode == null) {
                        actionMode = ((AppCompatActivity) requireActivity()).startSupportActionMode(
                                new SelectionModeCallback(FilesFragment.this));
                    }
                } else {
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                }
                if (actionMode != null) {
                    actionMode.setTitle("" + selectionTracker.getSelection().size());
                }
            }
        });


        // The adapter gets the tracker only now, because building the tracker needed the adapter
        // first.
        adapter.selectionTracker = selectionTracker;

        // Files list follows the current directory
        FilesQuery query = new FilesQuery(viewModel);
        // switchMap reruns the query each time directory changes and drops the previous source, so
        // only the current directory's list reaches the observer.
        LiveData<List<FileInfo>> files = Transformations.switchMap(viewModel.directory, query);
        LifecycleOwner filesOwner = getViewLifecycleOwner();
        if (filesOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        files.observe(filesOwner, new FilesHandler(this, 2));


        // Restored only after the observer is registered, so onSelectionRestored runs and the
        // action mode comes back; on first creation the bundle is null and nothing is selected.
        if (savedInstanceState != null) {
            selectionTracker.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Converts the window width from pixels to dp and compares it with 600. For example 1080 px at
     * density 2.625 is about 411 dp, narrow; 1600 px at density 2.0 is 800 dp, wide.
     */
    public final void updateWideLayout() {

        float width = WindowMetricsCalculator.getOrCreate()
                .computeCurrentWindowMetrics(requireActivity()).getBounds().width();
        float density = getResources().getDisplayMetrics().density;
        isWideLayout = (width / density) >= 600.0F;

    }


    /**
     * Runs a DeleteTask for the given ids on a fresh single-thread executor and returns at once
     * without waiting; shutdown lets the queued task finish but accepts no more, so the thread
     * ends after it.
     */
    public final void deleteFiles(long... idxs) {
        FilesApi filesApi = FilesApi.getInstance(requireContext());
        Events events = Events.getInstance(requireContext());
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.execute(new DeleteTask(filesApi, idxs, events, 2));
        service.shutdown();
    }

    /**
     * In the narrow layout the extended FAB follows showFab directly; the wide layout shows the
     * small addFab instead.
     */
    public final void updateFabLayout(boolean showFab) {
        // In the wide layout the extended FAB always hides, whatever the argument.
        if (isWideLayout) {
            extendedFab.hide();
            addFab.show();
        } else {
            if (showFab) {
                extendedFab.show();
            } else {
                extendedFab.hide();
            }
        }
    }


    /**
     * Lists the host's current addresses in a dialog with OK and Copy buttons; exceptions from
     * reaching the IPFS service propagate to the caller.
     */
    public final void showMultiaddrs() throws ServiceException, IOException, GeneralSecurityException {

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());

        builder.setTitle(R.string.multiaddrs);

        Iterable<Multiaddr> list = IpfsService.getInstance(requireContext()).host.getAddresses();
        String content = "";
        for (Multiaddr multiaddr : list) {
            // Each address is wrapped in newlines, so two addresses A and B give "\nA\n\nB\n",
            // with a blank line between entries.
            content = content + "\n" + multiaddr.toString() + "\n";

        }
        builder.setMessage(content);
        android.content.DialogInterface.OnClickListener nothing = (dialog, which) -> {
            // nothing to do
        };
        builder.setPositiveButton(getString(android.R.string.ok), nothing);

        // Copy receives the same joined text that the dialog shows as its message.
        builder.setNeutralButton(getString(android.R.string.copy), new CopyAddressesListener(this, content));

        builder.show();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            updateWideLayout();
            // Width is recomputed before the rail is touched, since its visibility depends on
            // isWideLayout.
            navigationRail.setVisibility(isWideLayout ? View.VISIBLE : View.GONE);
            Boolean value = viewModel.showFab.getValue();
            // An unset value is null. requireNonNull then throws, and the catch
            // leaves the rail and FAB as they were.
            // The boolean passed here is the current showFab value.
            updateFabLayout(Objects.requireNonNull(value));
        } catch (Throwable throwable) {
            // ignore exception
        }
    }

    /**
     * The tracker is null if the view was never created, in which case nothing is saved.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        SelectionTracker<Long> tracker = selectionTracker;
        if (tracker != null) {
            tracker.onSaveInstanceState(outState);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Inflated without attaching to the container; the fragment manager attaches it.
        return inflater.inflate(R.layout.files_view, group, false);
    }

    /**
     * Finishes an open action mode only if the fragment still reports resumed, and clears the
     * field so a later selection starts a new mode; any error here is ignored.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        try {
            if (isResumed()) {
                if (actionMode != null) {
                    actionMode.finish();
                    actionMode = null;
                }
            }
        } catch (Throwable throwable) {
            // ignore exception
        }
    }


}
