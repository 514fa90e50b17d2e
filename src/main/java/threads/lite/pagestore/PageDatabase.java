package threads.lite.pagestore;

import ipnsdao.IpnsDao;

import app.database.p_2;

/**
 * Database holding the IpnsEntity table; subclasses provide the IpnsDao accessor.
 */
abstract public class PageDatabase extends p_2 {
    public abstract IpnsDao ipnsDao();
}
