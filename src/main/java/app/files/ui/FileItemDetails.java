package app.files.ui;

import y0.u_2;

public final class FileItemDetails extends u_2.a_2<Long> {
    public final FileItemSource adapter;
    public long key;

    public FileItemDetails(FileItemSource adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int a() {
        // The position is looked up on every call, so it follows the key through list changes.
        return ((FilesAdapter) adapter).positionOf(key);
    }

    @Override
    public final Long b() {
        return key;
    }

}
