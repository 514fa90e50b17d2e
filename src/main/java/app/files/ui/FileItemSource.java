/*
 * Lookup from an item key to its row position, implemented by FilesAdapter.
 */
package app.files.ui;

/**
 * Where an item's details find its current position by key.
 */
public interface FileItemSource {
    int positionOf(long key);
}
