package androidx.recyclerview.selection;

/**
 * Stand-in for recyclerview-selection's ItemKeyProvider (the library is not served): maps adapter
 * positions to selection keys and back.
 */
public abstract class ItemKeyProvider<K> {
    public static final int SCOPE_MAPPED = 0;

    protected ItemKeyProvider(int scope) {
    }

    public abstract K getKey(int position);

    public abstract int getPosition(K key);
}
