package app.database;

/**
 * Only close is overridden in the nested Connection; every other member here either throws or
 * returns null.
 */
public final class DatabaseHelper implements d1.c, HelperProvider {

    @Override
    public d1.c getHelper() {
        // Always null here, so callers going through HelperProvider must handle a missing helper.
        return null;
    }

    @Override
    public String getDatabaseName() {
        throw null;
    }

    @Override
    public void setWriteAheadLoggingEnabled(final boolean enabled) {
        throw null;
    }

    @Override
    public d1.b_2 D() {
        throw null;
    }

    @Override
    public void close() {
        throw null;
    }


    public static final class Connection implements d1.b_2 {

        @Override
        public void close() {
            throw null;
        }
    }
}
