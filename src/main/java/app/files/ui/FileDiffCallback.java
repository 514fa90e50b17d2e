/*
 * Tells RecyclerView's DiffUtil how two snapshots of the FileInfo list differ, so the adapter can
 * apply minimal updates. Items match by idx, and DiffUtil checks only matched pairs for changed
 * contents.
 */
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
        final FileInfo oldItem = oldItems.get(oldItemPosition);
        final FileInfo newItem = newItems.get(newItemPosition);

        // Any difference in these displayed fields makes DiffUtil rebind the row; Objects.equals
        // lets null sizes, names, types or contents compare equal to each other.
        return oldItem.pinned == newItem.pinned &&
                oldItem.initialized() == newItem.initialized() &&
                oldItem.deleting == newItem.deleting &&
                oldItem.state == newItem.state &&
                Objects.equals(oldItem.size, newItem.size) &&
                Objects.equals(oldItem.name, newItem.name) &&
                Objects.equals(oldItem.mimeType, newItem.mimeType) &&
                Objects.equals(oldItem.content, newItem.content);
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        final FileInfo oldItem = oldItems.get(oldItemPosition);
        final FileInfo newItem = newItems.get(newItemPosition);

        // idx is the identity, so a renamed file with the same idx counts as the same item whose
        // contents changed.
        return oldItem.idx == newItem.idx;
    }
}
