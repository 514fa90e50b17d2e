/*
 * Maps selection keys, which are row idx values, to list positions through the adapter.
 */
package threads.server.selection;

import androidx.recyclerview.selection.ItemKeyProvider;

import app.files.ui.FilesAdapter;

/**
 * The files list's selection keys: each row's idx.
 */
public final class FilesKeyProvider extends ItemKeyProvider<Long> {
    public final FilesAdapter adapter;

    public FilesKeyProvider(FilesAdapter adapter) {
        // SCOPE_MAPPED declares that keys can be mapped for every item, not only for bound views.
        super(SCOPE_MAPPED);
        this.adapter = adapter;
    }

    @Override
    public int getPosition(Long key) {
        // The position comes from the adapter's positionOf, so it follows the adapter's current
        // data.
        return adapter.positionOf(key);
    }
}
