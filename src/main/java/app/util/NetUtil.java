/*
 * Helpers for QUIC integer sizes and hex text.
 */
package app.util;

import tech.kwik.core.generic.VariableLengthInteger;

public final class NetUtil {
    /** Bytes a QUIC variable-length integer takes. */
    public static int encodedLength(long value) {
        return VariableLengthInteger.bytesNeeded(value);
    }

    public static String toHex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            // Two lowercase digits per byte; a negative byte prints unsigned, so -1 gives ff.
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }
}
