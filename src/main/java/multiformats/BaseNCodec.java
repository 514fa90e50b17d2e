package multiformats;

import java.nio.charset.StandardCharsets;

/**
 * Base class for Base-N codecs.
 */
public abstract class BaseNCodec {

    /**
     * This is always 0 whatever the constructor gets, so output is never wrapped.
     */
    public final int lineLength;

    public final byte pad = '=';

    /**
     * Creates a new codec without line wrapping.
     *
     * @param lineLength not used, the line length is always 0
     */
    public BaseNCodec(final int lineLength) {
        this.lineLength = 0;
    }

    /**
     * Decodes a block of characters in the Base-N alphabet into the context buffer.
     *
     * @param input   A byte array containing Base-N character data
     * @param length  the number of bytes to decode, or -1 after the last block
     * @param context the context holding the decoded data
     */
    public abstract void decodeBlock(final byte[] input, final int length, final Context2 context);


    /**
     * Decodes a byte[] containing characters in the Base-N alphabet.
     *
     * @param single_line single-line string to Base-N decode
     * @return a byte array containing binary data
     */
    public final byte[] decodeString(final String single_line) {
        byte[] decode;

        decode = single_line.getBytes(StandardCharsets.UTF_8);
        // getBytes does not return null. An empty string returns the empty array without calling
        // decodeBlock.
        if (decode != null && decode.length != 0) {
            Context2 context = new Context2();
            // Both calls share one context, so anything written on the -1 call is appended after
            // the first block's output.
            decodeBlock(decode, decode.length, context);
            // Notify the decoder, that there is no more data to unpack (EOF).
            decodeBlock(decode, -1, context);
            // This uses writePos alone and assumes readPos is still 0. encodeBytes subtracts
            // readPos instead.
            int avail = context.writePos;
            decode = new byte[avail];
            readResults(decode, avail, context);
        }
        return decode;
    }

    /**
     * Encodes a byte[] containing binary data, into a byte[] containing characters in the alphabet.
     *
     * @param input a byte array containing binary data
     * @return A byte array containing only the basen alphabetic character data
     */
    public final byte[] encodeBytes(final byte[] input) {
        // Null or empty input is returned as the same reference, with no encoding.
        if (input == null || input.length == 0) {
            return input;
        }

        Context2 context = new Context2();
        int inAvail = input.length;

        encodeBlock(input, inAvail, context);
        // Notify the encoder context, that there is no more data to pack (EOF).
        encodeBlock(input, -1, context);
        inAvail = context.writePos - context.readPos;
        byte[] output = new byte[inAvail];
        readResults(output, inAvail, context);
        return output;
    }

    /**
     * Copies at most len bytes starting at readPos and advances readPos. The buffer is dropped
     * once fully read. If nothing was ever buffered, output is left untouched.
     */
    public static void readResults(final byte[] output, final int len, final Context2 context) {
        if (context.buffer != null) {
            int avail = Math.min(context.writePos - context.readPos, len);
            System.arraycopy(context.buffer, context.readPos, output, 0, avail);
            context.readPos += avail;
            if (context.readPos >= context.writePos) {
                context.buffer = null;
            }
        }
    }


    /**
     * The first allocation is 8192 bytes and resets both positions. Later growth doubles the
     * length once per call and keeps the contents and positions.
     */
    public static byte[] ensureBufferSize(final int size, final Context2 context) {
        if (context.buffer == null || context.buffer.length < context.writePos + size) {
            if (null == context.buffer) {
                context.buffer = new byte[8192]; // Always 'roll-over' on allocation.
                context.writePos = 0;
                context.readPos = 0;
            } else {
                byte[] b = new byte[context.buffer.length * 2];
                System.arraycopy(context.buffer, 0, b, 0, context.buffer.length);
                context.buffer = b;
            }
        }
        return context.buffer;
    }

    /**
     * Holds the state for one encode or decode. encodeBytes and decodeString each create a fresh
     * instance.
     */
    public final static class Context2 {
        public byte[] buffer;
        public int readPos;
        public int writePos;
        public boolean eof;
        public int modulus;
        public long bitWorkArea;
        public int currentLinePos;
    }


    /**
     * Encodes a block of binary data into the context buffer.
     *
     * @param pArray  a byte array containing binary data
     * @param inAvail the number of bytes to encode, or -1 after the last block
     * @param context the context to be copied into. Must be initialized. Must not be {@code null}.
     */
    public abstract void encodeBlock(final byte[] pArray, final int inAvail, final Context2 context);

}
