/*
 * Lets the RecyclerView selection library find which file row a touch lands on. It takes the child
 * view under the event's coordinates and returns the FileItemDetails held by its FileViewHolder.
 * Touches on empty space or on other holder types return null, meaning no item.
 */
package app.files.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.selection.ItemDetailsLookup;

public final class FileItemLookup extends ItemDetailsLookup<Long> {

    public final RecyclerView recyclerView;

    public FileItemLookup(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final FileItemDetails getItemDetails(MotionEvent event) {
        View view = recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (view != null) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
            if (holder instanceof FilesAdapter.FileViewHolder) {
                return ((FilesAdapter.FileViewHolder) holder).itemDetails;
            }
        }
        return null;
    }


}
