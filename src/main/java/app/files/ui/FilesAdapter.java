/*
 * Binds a list of FileInfo items to RecyclerView rows. updateData diffs the old and new lists,
 * replaces the backing list and dispatches the changes; onBindViewHolder fills each row and stores
 * the item's idx as its selection key; positionOf maps such a key back to a row for
 * FileItemDetails. The selection tracker is assigned from outside after construction and may still
 * be null, in which case no row is shown activated.
 */
package app.files.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import entities.FileInfo;
import threads.server.R;

/**
 * The rows of the files list: a tap opens the item, its button shows the item's popup, and a
 * selected row is shown activated.
 */
public final class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.FileViewHolder>
        implements FileItemSource {
    public final Context context;
    public final Listener listener;
    public final ArrayList<FileInfo> files = new ArrayList<>();
    public SelectionTracker<Long> selectionTracker;

    public FilesAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void updateData(List<FileInfo> items) {
        // FileDiffCallback receives the same files object that is cleared next, so the diff has to
        // be fully computed before clear and addAll change it.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new FileDiffCallback(files, items));
        files.clear();
        files.addAll(items);
        result.dispatchUpdatesTo(this);
    }

    @Override
    public int positionOf(long key) {
        // Linear scan on each lookup; with duplicate idx values the first row wins, and an unknown
        // key gives NO_POSITION.
        for (int position = 0; position < files.size(); position++) {
            if (files.get(position).idx == key) {
                return position;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileViewHolder(LayoutInflater.from(context).inflate(R.layout.file_item, parent,
                false), this);
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        FileInfo file = files.get(position);
        // Gives the holder's details the key of the item now bound, so selection can map this row
        // back to the item.
        holder.itemDetails.key = file.idx;
        holder.name.setText(file.name);
        // A tracker that is not yet assigned leaves every row unactivated.
        holder.itemView.setActivated(selectionTracker != null && selectionTracker.isSelected(file.idx));
        // Listeners are rebuilt on every bind so they capture the item now at this position; kind
        // 0 is used for the row, 1 for the menu button.
        holder.itemView.setOnClickListener(new FileItemClickListener(this, file, 0));
        holder.menu.setOnClickListener(new FileItemClickListener(this, file, 1));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * What the files list's host is told; the rows' clicks act on the host itself.
     */
    public interface Listener {
    }

    public static final class FileViewHolder extends RecyclerView.ViewHolder {
        public final FileItemDetails itemDetails;
        public final TextView name;
        public final View menu;

        public FileViewHolder(View view, FileItemSource adapter) {
            super(view);
            // Each holder owns one details object, given the adapter so it can look up positions
            // by key.
            itemDetails = new FileItemDetails(adapter);
            name = view.findViewById(R.id.file_name);
            menu = view.findViewById(R.id.file_menu);
        }
    }
}
