/*
 * Pairs a CID with a long size value, set once at construction.
 */
package multiformats;

public final class CidSize {
    public final long size;
    public final Cid cid;

    public CidSize(long size, Cid cid) {
        this.cid = cid;
        this.size = size;
    }
}
