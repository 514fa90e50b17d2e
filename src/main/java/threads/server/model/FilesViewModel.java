/*
 * A view model with MutableLiveData fields that views observe and setters that push new values.
 * directories follows directory through switchMap, so a new folder idx swaps in that folder's
 * path.
 */
package threads.server.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import java.util.List;

import entities.FileInfo;
import threads.server.files.FilesApi;

/**
 * The files screen's state: the folder shown (0 is the root), the folders from the top down to
 * it, and whether the add button shows.
 */
public class FilesViewModel extends AndroidViewModel {
    /**
     * Starts true, so the add button is laid out before any scrolling changes it.
     */
    public final MutableLiveData<Boolean> showFab = new MutableLiveData<>(true);
    /**
     * Starts at the root, 0L, so readers of getValue see a value from the start.
     */
    public final MutableLiveData<Long> directory = new MutableLiveData<>(0L);
    public final LiveData<List<FileInfo>> directories;

    public FilesViewModel(@NonNull Application application) {
        super(application);
        // Each new directory value drops the previous path LiveData and observes getPath for the
        // new idx.
        directories = Transformations.switchMap(directory,
                idx -> FilesApi.getInstance(application).getPath(idx));
    }

    public void setShowFab(boolean show) {
        showFab.setValue(show);
    }

    public void setParentFile(long idx) {
        // setValue must run on the main thread, as LiveData requires.
        directory.setValue(idx);
    }
}
