/*
 * Abstract Room database for file records that exposes its FileInfoDao through fileInfoDao.
 */
package threads.server.core.files;

import filedata.FileInfoDao;

import androidx.room.RoomDatabase;

public abstract class FileInfoDatabase extends RoomDatabase {
    public abstract FileInfoDao fileInfoDao();
}
