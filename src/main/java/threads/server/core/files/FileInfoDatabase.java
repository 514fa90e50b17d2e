package threads.server.core.files;

import filedata.FileInfoDao;

import persistence.BaseDatabase;

/**
 * Abstract store whose only data access is the FileInfoDao returned by fileInfoDao.
 */
public abstract class FileInfoDatabase extends BaseDatabase {
    public abstract FileInfoDao fileInfoDao();
}
