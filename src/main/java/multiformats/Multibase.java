/*
 * Converts between bytes and prefixed base 32 text. decode dispatches on the first character, and
 * encode writes the encoding's prefix before unpadded lower-case base 32.
 */
package multiformats;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Text with a one-character prefix naming its base: 'b' base 32 (lower case, no padding).
 */
public final class Multibase {

    private Multibase() {
    }

    public static byte[] decode(String data) {
        if (data.isEmpty()) {
            throw new IllegalStateException("empty multibase text");
        }
        // Empty input is refused above, so the first character always exists; any prefix other
        // than b throws.
        String text = data.substring(1);
        switch (data.charAt(0)) {
            case 'b':
                return new Base32().decodeString(text);
            default:
                throw new IllegalStateException("unsupported multibase prefix " + data.charAt(0));
        }
    }

    public static String encode(MultibaseEncoding encoding, byte[] data) {
        String text = new String(new Base32().encodeBytes(data), StandardCharsets.US_ASCII);
        // Example: the byte f encodes as MY======, which becomes my, so the result is bmy.
        return encoding.prefix + text.toLowerCase(Locale.ROOT).replace("=", "");
    }

    public enum MultibaseEncoding {
        Base32('b');

        public final char prefix;

        MultibaseEncoding(char prefix) {
            this.prefix = prefix;
        }
    }
}
