/*
 * A static utility with a private constructor. read and write are the varint primitives, and
 * sizeOf gives the byte count that write will produce. prefix builds length-prefixed frames on
 * those three, and the message and protocol encoders wrap prefix.
 */
package varint;

import com.google.protobuf.MessageLite;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Multiformats unsigned varint (7 bits a byte, low bits first), plus the framings built on it:
 * length-prefixed messages and multistream-select protocol lines.
 */
public final class VarInt {

    private VarInt() {
    }

    /**
     * Reads one varint and advances the buffer. Throws BufferUnderflowException when the buffer
     * ends inside it, and IllegalStateException when the value does not fit an int.
     */
    public static int read(ByteBuffer buffer) {
        long value = 0;
        // At most five bytes are read (shifts 0 to 28), enough for 32 bits.
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buffer.get();
            // For example, 0xAC then 0x02 gives 0x2C | 2 << 7 = 44 + 256 = 300.
            value |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                // A fifth byte can set bits past 31; a value above Integer.MAX_VALUE leaves the
                // loop and throws.
                if (value > Integer.MAX_VALUE) {
                    break;
                }
                return (int) value;
            }
        }
        throw new IllegalStateException("varint too long");
    }

    public static void write(int value, ByteBuffer buffer) {
        // For example, 300 is written as 0xAC (its low seven bits, 44, with the continuation bit),
        // then 0x02.
        while ((value & ~0x7f) != 0) {
            buffer.put((byte) ((value & 0x7f) | 0x80));
            // The unsigned shift moves zeros in, so a negative value also ends, after five bytes.
            value >>>= 7;
        }
        buffer.put((byte) value);
    }

    /**
     * Counts the same way as write: 127 needs 1 byte, 128 needs 2, and any negative value needs 5.
     */
    public static int sizeOf(int value) {
        int size = 1;
        while ((value & ~0x7f) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    public static int size(int value) {
        return sizeOf(value);
    }

    /**
     * Unsigned lexicographic order.
     */
    public static int compare(byte[] a, byte[] b) {
        // Bytes compare as 0 to 255, so 0x80 sorts after 0x7F, and a proper prefix sorts before
        // the longer array.
        return Arrays.compareUnsigned(a, b);
    }

    public static byte[] encodeMessage(MessageLite message) {
        return prefix(message.toByteArray());
    }

    /**
     * A multistream-select line: varint(length + 1), the text, '\n'.
     */
    public static byte[] encodeProtocol(String protocol) {
        // For example, "/multistream/1.0.0" is 18 UTF-8 bytes plus '\n', so the frame is the
        // single byte 19 followed by the line; the length counts bytes, not characters.
        return prefix((protocol + "\n").getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] encodeProtocols(String... protocols) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String protocol : protocols) {
            byte[] line = encodeProtocol(protocol);
            out.write(line, 0, line.length);
        }
        return out.toByteArray();
    }

    public static byte[] encode(String protocol) {
        return encodeProtocol(protocol);
    }

    public static byte[] prefix(byte[] data) {
        // The buffer is sized exactly, so the array returned below has no unused tail.
        ByteBuffer buffer = ByteBuffer.allocate(sizeOf(data.length) + data.length);
        write(data.length, buffer);
        buffer.put(data);
        // The buffer's backing array itself is returned, without a copy.
        return buffer.array();
    }
}
