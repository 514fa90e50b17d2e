/*
 * Only long press and tap are handled in this stub; the library also offers band and drag
 * selection, selection predicates and a provisional selection, none of which exist here.
 */
package androidx.recyclerview.selection;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for recyclerview-selection's SelectionTracker and its Builder (the library is not
 * served): a long press on an item selects it, a tap toggles an item while a selection exists (and
 * is then kept from the item's own click), observers hear of every change and the adapter redraws
 * the items whose state changed; the selection is saved into and restored from a Bundle.
 */
public class SelectionTracker<K> {
    private static final String PREFIX = "androidx.recyclerview.selection:";
    private final String selectionId;
    private final StorageStrategy<K> storage;
    private final Selection<K> selection = new Selection<>();
    private final List<SelectionObserver<K>> observers = new ArrayList<>();

    SelectionTracker(String selectionId, StorageStrategy<K> storage) {
        this.selectionId = selectionId;
        this.storage = storage;
    }

    public void addObserver(SelectionObserver<K> observer) {
        observers.add(observer);
    }

    public boolean hasSelection() {
        return !selection.isEmpty();
    }

    public Selection<K> getSelection() {
        return selection;
    }

    public boolean isSelected(K key) {
        return selection.contains(key);
    }

    public boolean select(K key) {
        return change(key, true);
    }

    public boolean deselect(K key) {
        return change(key, false);
    }

    public boolean clearSelection() {
        if (selection.isEmpty()) {
            return false;
        }
        for (K key : new ArrayList<>(selection.keys)) {
            selection.keys.remove(key);
            notifyItem(key, false);
        }
        notifyChanged();
        return true;
    }

    private boolean change(K key, boolean selected) {
        if (!(selected ? selection.keys.add(key) : selection.keys.remove(key))) {
            return false;
        }
        notifyItem(key, selected);
        notifyChanged();
        return true;
    }

    private void notifyItem(K key, boolean selected) {
        for (SelectionObserver<K> observer : new ArrayList<>(observers)) {
            observer.onItemStateChanged(key, selected);
        }
    }

    private void notifyChanged() {
        for (SelectionObserver<K> observer : new ArrayList<>(observers)) {
            observer.onSelectionChanged();
        }
    }

    /**
     * An empty selection writes nothing.
     */
    public void onSaveInstanceState(Bundle state) {
        if (!selection.isEmpty()) {
            state.putBundle(PREFIX + selectionId, storage.asBundle(selection));
        }
    }

    public void onRestoreInstanceState(Bundle state) {
        Bundle saved = state == null ? null : state.getBundle(PREFIX + selectionId);
        Selection<K> restored = saved == null ? null : storage.asSelection(saved);
        if (restored == null || restored.isEmpty()) {
            return;
        }
        for (K key : restored) {
            if (selection.keys.add(key)) {
                notifyItem(key, true);
            }
        }
        for (SelectionObserver<K> observer : new ArrayList<>(observers)) {
            observer.onSelectionRestored();
        }
    }

    public abstract static class SelectionObserver<K> {
        public void onItemStateChanged(K key, boolean selected) {
        }

        public void onSelectionChanged() {
        }

        public void onSelectionRestored() {
        }
    }

    public static final class Builder<K> {
        private final String selectionId;
        private final RecyclerView recyclerView;
        private final ItemKeyProvider<K> keyProvider;
        private final ItemDetailsLookup<K> detailsLookup;
        private final StorageStrategy<K> storage;

        public Builder(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                       ItemDetailsLookup<K> detailsLookup, StorageStrategy<K> storage) {
            this.selectionId = selectionId;
            this.recyclerView = recyclerView;
            this.keyProvider = keyProvider;
            this.detailsLookup = detailsLookup;
            this.storage = storage;
        }

        public SelectionTracker<K> build() {
            SelectionTracker<K> tracker = new SelectionTracker<>(selectionId, storage);
            // The adapter is read once and may be null here, in which case selection changes
            // redraw nothing; the library's Builder refuses a RecyclerView that has no adapter.
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            tracker.addObserver(new SelectionObserver<K>() {
                @Override
                public void onItemStateChanged(K key, boolean selected) {
                    int position = keyProvider.getPosition(key);
                    if (adapter != null && position != RecyclerView.NO_POSITION) {
                        // Redraws with no payload in this stub, unlike the library, which passes
                        // SelectionTracker.SELECTION_CHANGED_MARKER so a binder can tell a
                        // selection change from a data change.
                        adapter.notifyItemChanged(position);
                    }
                }
            });
            GestureDetector detector = new GestureDetector(recyclerView.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public void onLongPress(MotionEvent e) {
                            K key = keyAt(e);
                            if (key != null) {
                                tracker.select(key);
                            }
                        }

                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            K key = tracker.hasSelection() ? keyAt(e) : null;
                            if (key == null) {
                                return false;
                            }
                            if (!tracker.deselect(key)) {
                                tracker.select(key);
                            }
                            return true;
                        }
                    });
            recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
                    // True for a tap that toggled an item, so the item's own click does not run.
                    return detector.onTouchEvent(e);
                }
            });
            return tracker;
        }

        private K keyAt(MotionEvent e) {
            ItemDetailsLookup.ItemDetails<K> details = detailsLookup.getItemDetails(e);
            return details == null ? null : details.getSelectionKey();
        }
    }
}
