package androidx.recyclerview.selection;

import android.os.Bundle;

/**
 * Stand-in for recyclerview-selection's StorageStrategy (the library is not served): writes a
 * selection of Long keys into a Bundle and reads it back; a Bundle of another key type gives null.
 */
public class StorageStrategy<K> {
    static final String TYPE = "androidx.recyclerview.selection.type";
    static final String ENTRIES = "androidx.recyclerview.selection.entries";

    /**
     * Only Long keys can be stored in this stub; the library also offers String and Parcelable
     * storage.
     */
    public static StorageStrategy<Long> createLongStorage() {
        return new StorageStrategy<>();
    }

    public Bundle asBundle(Selection<K> selection) {
        long[] entries = new long[selection.size()];
        int index = 0;
        for (K key : selection) {
            entries[index++] = (Long) key;
        }
        Bundle state = new Bundle();
        state.putString(TYPE, Long.class.getCanonicalName());
        state.putLongArray(ENTRIES, entries);
        return state;
    }

    @SuppressWarnings("unchecked")
    public Selection<K> asSelection(Bundle state) {
        long[] entries = state.getLongArray(ENTRIES);
        if (!Long.class.getCanonicalName().equals(state.getString(TYPE)) || entries == null) {
            return null;
        }
        Selection<K> selection = new Selection<>();
        for (long entry : entries) {
            selection.keys.add((K) Long.valueOf(entry));
        }
        return selection;
    }
}
