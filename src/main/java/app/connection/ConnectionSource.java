/*
 * Wraps a byte array as a value key: equality and hash use the array contents rather than its
 * identity, so two instances over equal bytes match in hash-based collections.
 */
package app.connection;

import app.util.NetUtil;

import java.util.Arrays;

public final class ConnectionSource {
    /**
     * The constructor stores the array without copying, so changing its contents later also
     * changes this key's hash.
     */
    public final byte[] bytes;

    public ConnectionSource(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof ConnectionSource) {
            return Arrays.equals(this.bytes, ((ConnectionSource) object).bytes);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.bytes);
    }

    @Override
    public final String toString() {
        return "ConnectionSource[" + NetUtil.toHex(this.bytes) + "]";
    }
}
