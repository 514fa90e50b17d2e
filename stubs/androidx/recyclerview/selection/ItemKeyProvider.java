package androidx.recyclerview.selection;

/**
 * Stand-in for recyclerview-selection's ItemKeyProvider (the library is not served): maps selection
 * keys to adapter positions.
 */
public abstract class ItemKeyProvider<K> {
    public static final int SCOPE_MAPPED = 0;

    /**
     * The scope is ignored in this stub, unlike the library, which checks it and keeps it.
     */
    protected ItemKeyProvider(int scope) {
    }

    public abstract int getPosition(K key);
}
