/*
 * One class serves three roles, chosen by kind. Kind 0 is the picker's result callback. It
 * collects every picked Uri and imports them off the main thread into the folder shown at the time
 * of the result. Kinds 1 and 2 observe LiveData: kind 1 expects a Boolean for the add-button
 * layout, and any other kind expects a List of FileInfo for the adapter.
 */
package threads.server.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;

import entities.FileInfo;
import threads.server.core.PageServer;
import threads.server.fragments.FilesFragment;

/**
 * The files screen's handlers: kind 0 imports the picked documents into the folder shown, kind 1
 * lays out the add buttons when showFab changes, kind 2 hands the folder's files to the list.
 */
public final class FilesHandler implements ActivityResultCallback<ActivityResult>, Observer<Object> {
    private static final String TAG = FilesHandler.class.getSimpleName();
    public final FilesFragment fragment;
    public final int kind;

    public FilesHandler(FilesFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        // A cancelled picker, or a result without an intent, imports nothing.
        if (result.getResultCode() != Activity.RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        // A multi-select comes back as ClipData; when ClipData is present, getData is not read as
        // well.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // The target folder is read now, on the main thread, so navigating away during the import
        // does not change where files go.
        long parent = Objects.requireNonNull(fragment.viewModel.directory.getValue());
        // The application context outlives the fragment, which the background task may outlast.
        Context context = fragment.requireContext().getApplicationContext();
        // Each result gets its own single-thread executor, so its files are imported one after
        // another, in picking order.
        Executors.newSingleThreadExecutor().execute(() -> {
            for (Uri uri : uris) {
                try {
                    PageServer.importFile(context, parent, uri);
                } catch (Throwable e) {
                    // A failed document is only logged; the loop goes on with the remaining ones.
                    Log.e(TAG, "" + e.getLocalizedMessage(), e);
                }
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        // A value of the wrong type for this kind throws ClassCastException.
        if (kind == 1) {
            fragment.updateFabLayout((Boolean) value);
        } else {
            fragment.adapter.updateData((List<FileInfo>) value);
        }
    }
}
