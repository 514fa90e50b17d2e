/*
 * Declares FileInfo storage: inserting, deleting by idx, looking up by idx or by parent, and a
 * live child list for one folder.
 */
package filedata;

import androidx.lifecycle.LiveData;

import java.util.List;

import entities.FileInfo;

public interface FileInfoDao {
    void insertFileInfo(FileInfo fileInfo);


    void deleteFileInfo(long idx);

    List<FileInfo> getChildren(long parent);

    FileInfo getFileInfo(long idx);

    LiveData<List<FileInfo>> getLiveDataFiles(long parent);
}
