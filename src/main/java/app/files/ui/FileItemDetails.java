/*
 * Selection details for one file row: the selection key is the mutable key field, and the position
 * is looked up from the adapter, which must be a FilesAdapter.
 */
package app.files.ui;

import androidx.recyclerview.selection.ItemDetailsLookup;

public final class FileItemDetails extends ItemDetailsLookup.ItemDetails<Long> {
    public final FileItemSource adapter;
    public long key;

    public FileItemDetails(FileItemSource adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int getPosition() {
        return ((FilesAdapter) adapter).positionOf(key);
    }

    @Override
    public final Long getSelectionKey() {
        return key;
    }

}
