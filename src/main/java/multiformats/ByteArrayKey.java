/*
 * Wraps a byte array so it can act as a map or sort key. Equality and hash use the array contents,
 * and ordering delegates to VarInt.compare. The array is stored without copying, so later writes
 * to it change the key.
 */
package multiformats;

import androidx.annotation.NonNull;

import java.util.Arrays;

import varint.VarInt;

public final class ByteArrayKey implements Comparable {
    public final byte[] bytes;

    public ByteArrayKey(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        ByteArrayKey arr = (ByteArrayKey) o;
        return VarInt.compare(bytes, arr.bytes);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ByteArrayKey that = (ByteArrayKey) o;
        return Arrays.equals(bytes, that.bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
