package app.database;

/** Exposes an open helper. */
public interface HelperProvider {
    /**
     * May return null; the DatabaseHelper implementation always does.
     */
    d1.c getHelper();
}
