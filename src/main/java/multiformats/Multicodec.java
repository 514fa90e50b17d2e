/*
 * Lists the content codecs a CID may carry with their numeric codes, and maps a code back to its
 * constant through a SparseArray filled once when the enum loads. For example, fromCode(0x71)
 * returns DagCbor. A code with no constant, such as 0x56, throws IllegalStateException instead of
 * returning null.
 */
package multiformats;

import android.util.SparseArray;

import androidx.annotation.NonNull;

@SuppressWarnings("ImmutableEnumChecker")
public enum Multicodec {
    IDENTITY(0x00),
    RAW(0x55),
    DagProtobuf(0x70),
    DagCbor(0x71),
    Libp2pKey(0x72);

    public static final SparseArray<Multicodec> byCode = new SparseArray<>();

    static {
        for (Multicodec multicodec : Multicodec.values()) {
            byCode.put(multicodec.code, multicodec);
        }
    }

    final public int code;

    Multicodec(int code) {
        this.code = code;
    }

    @NonNull
    public static Multicodec fromCode(int code) {
        Multicodec multicodec = byCode.get(code);
        if (multicodec == null) {
            throw new IllegalStateException("No IPLD with codec: " + code);
        }
        return multicodec;
    }

}
