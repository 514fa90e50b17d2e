/*
 * Encodes and decodes RFC 4648 base 32 in streamed chunks. Between calls, the codec context
 * carries the unfinished group in bitWorkArea and how far it has filled in modulus. A negative
 * count marks the end of input, and eof makes all later calls return at once. A full group is 5
 * bytes or 8 characters, 40 bits, which fits the long work area.
 */
package multiformats;

/**
 * RFC 4648 base 32 over {@link BaseNCodec}: encodes with the upper-case alphabet and '=' padding,
 * decodes either case and stops at the first pad.
 */
public final class Base32 extends BaseNCodec {

    private static final byte[] ENCODE_TABLE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".getBytes();
    private static final int BITS_PER_CHAR = 5;
    private static final int BYTES_PER_BLOCK = 5;
    private static final int CHARS_PER_BLOCK = 8;

    public Base32() {
        super(0);
    }

    /**
     * Lower case maps to the same values as upper case, so A and a both give 0. Any other
     * character gives -1; padding is tested before this is called.
     */
    private static int valueOf(byte c) {
        if (c >= 'A' && c <= 'Z') return c - 'A';
        if (c >= 'a' && c <= 'z') return c - 'a';
        if (c >= '2' && c <= '7') return c - '2' + 26;
        return -1;
    }

    @Override
    public void encodeBlock(byte[] pArray, int inAvail, Context2 context) {
        if (context.eof) {
            return;
        }
        if (inAvail < 0) {
            context.eof = true;
            if (context.modulus == 0) {
                return;
            }
            // Worked tail: a single byte f (102) leaves modulus 1, so bits is 8 and chars is 2.
            // The value is shifted left by 2 to 408, giving M (12) and Y (24), then six pad
            // characters: MY======.
            int bits = context.modulus * Byte.SIZE;
            int chars = (bits + BITS_PER_CHAR - 1) / BITS_PER_CHAR;
            long value = context.bitWorkArea << (chars * BITS_PER_CHAR - bits);
            byte[] buffer = ensureBufferSize(CHARS_PER_BLOCK, context);
            for (int i = chars - 1; i >= 0; i--) {
                buffer[context.writePos++] = ENCODE_TABLE[(int) (value >> (i * BITS_PER_CHAR)) & 0x1f];
            }
            for (int i = chars; i < CHARS_PER_BLOCK; i++) {
                buffer[context.writePos++] = pad;
            }
            return;
        }
        for (int i = 0; i < inAvail; i++) {
            // modulus counts the bytes in the current group and wraps to 0 on the fifth, which is
            // when the 40 bits are written as 8 characters, most significant first.
            context.modulus = (context.modulus + 1) % BYTES_PER_BLOCK;
            context.bitWorkArea = (context.bitWorkArea << Byte.SIZE) | (pArray[i] & 0xff);
            if (context.modulus == 0) {
                byte[] buffer = ensureBufferSize(CHARS_PER_BLOCK, context);
                for (int j = CHARS_PER_BLOCK - 1; j >= 0; j--) {
                    buffer[context.writePos++] = ENCODE_TABLE[(int) (context.bitWorkArea >> (j * BITS_PER_CHAR)) & 0x1f];
                }
                context.bitWorkArea = 0;
            }
        }
    }

    @Override
    public void decodeBlock(byte[] input, int length, Context2 context) {
        if (context.eof) {
            return;
        }
        if (length < 0) {
            context.eof = true;
        }
        for (int i = 0; i < length; i++) {
            if (input[i] == pad) {
                context.eof = true;
                break;
            }
            int value = valueOf(input[i]);
            // Any character outside the alphabet, other than the pad, aborts decoding with an
            // exception.
            if (value < 0) {
                throw new IllegalArgumentException("Invalid base 32 character " + (char) input[i]);
            }
            context.modulus = (context.modulus + 1) % CHARS_PER_BLOCK;
            context.bitWorkArea = (context.bitWorkArea << BITS_PER_CHAR) | value;
            if (context.modulus == 0) {
                byte[] buffer = ensureBufferSize(BYTES_PER_BLOCK, context);
                for (int j = BYTES_PER_BLOCK - 1; j >= 0; j--) {
                    buffer[context.writePos++] = (byte) (context.bitWorkArea >> (j * Byte.SIZE));
                }
                context.bitWorkArea = 0;
            }
        }
        if (context.eof && context.modulus != 0) {
            int bits = context.modulus * BITS_PER_CHAR;
            // Leftover bits short of a whole byte are dropped. MY gives 10 bits, shifted right by
            // 2 to 102, one byte f. modulus is reset so that the tail is written only once.
            long value = context.bitWorkArea >> (bits % Byte.SIZE);
            byte[] buffer = ensureBufferSize(BYTES_PER_BLOCK, context);
            for (int j = bits / Byte.SIZE - 1; j >= 0; j--) {
                buffer[context.writePos++] = (byte) (value >> (j * Byte.SIZE));
            }
            context.modulus = 0;
        }
    }
}
