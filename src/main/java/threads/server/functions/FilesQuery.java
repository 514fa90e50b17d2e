/*
 * Maps a folder idx to the LiveData list of its rows, through the FilesApi singleton built from
 * the view model's Application.
 */
package threads.server.functions;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import java.util.List;

import entities.FileInfo;
import threads.server.files.FilesApi;
import threads.server.model.FilesViewModel;

/**
 * Lists the files of a folder, for the files screen's list that follows the folder shown.
 */
public final class FilesQuery implements Function<Long, LiveData<List<FileInfo>>> {
    public final FilesViewModel viewModel;

    public FilesQuery(FilesViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public LiveData<List<FileInfo>> apply(Long directory) {
        // directory is unboxed here, so a null idx throws NullPointerException.
        return FilesApi.getInstance(viewModel.getApplication()).getFiles(directory);
    }
}
