package app.files.ui;

import androidx.recyclerview.widget.DiffUtil;

import entities.FileInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class FileDiffCallback extends DiffUtil.Callback {

    public final List<FileInfo> oldItems;
    public final List<FileInfo> newItems;

    public FileDiffCallback(ArrayList<FileInfo> oldItems, List<FileInfo> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final FileInfo old = oldItems.get(oldItemPosition);
        final FileInfo niu = newItems.get(newItemPosition);

        return old.pinned == niu.pinned &&
                old.initialized() == niu.initialized() &&
                old.deleting == niu.deleting &&
                old.state == niu.state &&
                Objects.equals(old.size, niu.size) &&
                Objects.equals(old.name, niu.name) &&
                Objects.equals(old.mimeType, niu.mimeType) &&
                Objects.equals(old.content, niu.content);
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        final FileInfo old = oldItems.get(oldItemPosition);
        final FileInfo niu = newItems.get(newItemPosition);

        return old.idx == niu.idx;
    }
}
