/*
 * A process-wide singleton over the Room database of FileInfo rows. Inserts, per-folder lists and
 * deletes go straight to the DAO. getPath rebuilds a folder's ancestry each time the FileInfo
 * table changes. Room rejects queries on the main thread here, since no allowMainThreadQueries is
 * set, so callers must run inserts and deletes elsewhere.
 */
package threads.server.files;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.room.Room;

import java.util.LinkedList;
import java.util.List;

import entities.FileInfo;
import threads.server.core.files.FileInfoDatabase;

/**
 * The app's files: the FileInfo rows of the FileInfoDatabase, each under its parent folder's idx
 * (0 is the root).
 */
public final class FilesApi {
    /**
     * volatile makes the double-checked locking below publish a fully built instance.
     */
    private static volatile FilesApi INSTANCE = null;
    public final FileInfoDatabase database;

    public FilesApi(FileInfoDatabase database) {
        this.database = database;
    }

    public static FilesApi getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (FilesApi.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FilesApi(Room.databaseBuilder(context.getApplicationContext(),
                            FileInfoDatabase.class, FileInfoDatabase.class.getSimpleName()).build());
                }
            }
        }
        return INSTANCE;
    }

    public void insert(FileInfo fileInfo) {
        database.fileInfoDao().insertFileInfo(fileInfo);
    }

    public LiveData<List<FileInfo>> getFiles(long parent) {
        return database.fileInfoDao().getLiveDataFiles(parent);
    }

    /**
     * The folders from the top one down to the folder idx (none for the root), kept up to date.
     */
    public LiveData<List<FileInfo>> getPath(long idx) {
        // Room reruns the callable on its own executor whenever the FileInfo table changes while
        // the LiveData is observed; false means no transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"FileInfo"}, false, () -> {
            LinkedList<FileInfo> path = new LinkedList<>();
            // The walk climbs from idx through each parent until a lookup returns no row. For
            // example, idx 7 under 3 under the root gives [3, 7], because addFirst puts each
            // parent before its children.
            for (FileInfo folder = database.fileInfoDao().getFileInfo(idx); folder != null;
                 folder = database.fileInfoDao().getFileInfo(folder.parent)) {
                path.addFirst(folder);
            }
            return path;
        });
    }

    /**
     * Deletes the rows and, for folders, everything under them.
     */
    public void delete(long... idxs) {
        for (long idx : idxs) {
            // Recursion goes depth-first, so children are removed before their folder, and each
            // nesting level adds one stack frame.
            for (FileInfo child : database.fileInfoDao().getChildren(idx)) {
                delete(child.idx);
            }
            // The row itself goes last, after everything under it.
            database.fileInfoDao().deleteFileInfo(idx);
        }
    }
}
