package app.files.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import y0.u_2;

public final class FileItemLookup extends u_2<Long> {

    public final RecyclerView recyclerView;

    public FileItemLookup(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final FileItemDetails a(MotionEvent event) {
        View view = recyclerView.A(event.getX(), event.getY());
        if (view != null) {
            RecyclerView.a0_2 holder = recyclerView.I(view);
            if (holder instanceof FilesAdapter.FileViewHolder) {
                return ((FilesAdapter.FileViewHolder) holder).itemDetails;
            }
        }
        return null;
    }


}
