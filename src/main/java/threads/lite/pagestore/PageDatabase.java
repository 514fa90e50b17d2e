/*
 * Abstract Room database type whose only accessor supplies an IpnsDao.
 */
package threads.lite.pagestore;

import ipnsdao.IpnsDao;

import androidx.room.RoomDatabase;

abstract public class PageDatabase extends RoomDatabase {
    public abstract IpnsDao ipnsDao();
}
