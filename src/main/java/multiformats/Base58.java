/*
 * Converts between byte arrays and Base58 text. Both directions treat the data as one big number
 * and do long division on it in place, one output digit per pass. The start index moves forward as
 * leading digits become zero. Leading zero bytes map one to one to leading '1' characters and
 * back. INDEX is the reverse lookup for ASCII characters, built once in the static block, with -1
 * for characters outside the alphabet. decode rethrows its checked exception unchecked through
 * sneakyThrow.
 */
package multiformats;

import java.util.Arrays;

public final class Base58 {

    public static final char[] ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz".toCharArray();
    public static final char ZERO = ALPHABET[0];
    public static final int[] INDEX;

    static {
        INDEX = new int[128];
        Arrays.fill(INDEX, -1);
        for (int i = 0; i < ALPHABET.length; i++) {
            // Records each character's position; for example 'A' is at position 9, so INDEX['A']
            // becomes 9.
            INDEX[ALPHABET[i]] = i;
        }
    }


    public static byte[] decode(String value) {
        try {
            if (value.length() == 0) {
                return new byte[0];
            }

            byte[] input58 = new byte[value.length()];
            // Transform the String to a base58 byte sequence
            for (int i = 0; i < value.length(); ++i) {
                char c = value.charAt(i);

                int digit58 = -1;
                // Characters at or above 128 would fall outside INDEX, so they keep -1 and are
                // rejected below.
                if (c >= 0 && c < 128) {
                    digit58 = INDEX[c];
                }
                if (digit58 < 0) {
                    throw new Exception("InvalidCharacter in base 58");
                }

                input58[i] = (byte) digit58;
            }
            // Count leading zeroes
            int zeroCount = 0;
            // Each leading '1' (digit 0) stands for exactly one leading zero byte in the result.
            while (zeroCount < input58.length && input58[zeroCount] == 0) {
                ++zeroCount;
            }
            // The decoded value is at most as long as the input.
            byte[] temp = new byte[value.length()];
            int j = temp.length;

            int startAt = zeroCount;
            while (startAt < input58.length) {
                // Divide the base58 number by 256, keeping the remainder
                int remainder = 0;
                for (int i = startAt; i < input58.length; i++) {
                    // One pass divides the base-58 number by 256 in place, and the final remainder
                    // is the next lowest output byte. For example, "21" is digits [1,0], or 58:
                    // the first pass leaves [0,0] with remainder 58.
                    int digit = remainder * 58 + (input58[i] & 0xff);
                    input58[i] = (byte) (digit / 256);
                    remainder = digit % 256;
                }
                byte mod = (byte) remainder;
                // startAt advances only when the leading digit reaches zero, so later passes can
                // write extra zero bytes; the loop below strips them.
                if (input58[startAt] == 0) {
                    ++startAt;
                }

                temp[--j] = mod;
            }
            // Do no add extra leading zeroes, move j to first non null byte.
            while (j < temp.length && temp[j] == 0) {
                ++j;
            }

            // Moving back by zeroCount takes that many untouched zero bytes from temp, which
            // restores the zero bytes counted from the leading '1's.
            return Arrays.copyOfRange(temp, j - zeroCount, temp.length);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }

    }


    public static String encode(byte[] input) {
        if (input.length == 0) {
            return "";
        }

        // Count leading zeroes.
        int zeroCount = 0;
        while (zeroCount < input.length && input[zeroCount] == 0) {
            ++zeroCount;
        }

        // The division overwrites the digits, so it works on a copy and leaves the caller's array
        // unchanged.
        byte[] mInput = Arrays.copyOf(input, input.length);
        char[] encoded = new char[mInput.length * 2]; 
        int outputStart = encoded.length;
        for (int startAt = zeroCount; startAt < mInput.length; ) {
            // Divide the base256 number by 58, keeping the remainder
            int remainder = 0;
            for (int i = startAt; i < mInput.length; i++) {
                // Example: [0x01,0x00] is 256. The first pass leaves remainder 24 ('R'), and the
                // second leaves 4 ('5'), giving "5R", because 4*58+24=256.
                int digit = remainder * 256 + (mInput[i] & 0xff);
                mInput[i] = (byte) (digit / 58);
                remainder = digit % 58;
            }
            encoded[--outputStart] = ALPHABET[(byte) remainder];
            if (mInput[startAt] == 0) {
                ++startAt;
            }
        }

        // Skip leading zeroes in base58 result.
        while (outputStart < encoded.length && encoded[outputStart] == ZERO) {
            ++outputStart;
        }

        while (--zeroCount >= 0) {
            encoded[--outputStart] = ZERO;
        }

        return new String(encoded, outputStart, encoded.length - outputStart);
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
