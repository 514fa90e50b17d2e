/*
 * Tests the Base58 and Base32 codecs against fixed strings. The cases cover leading zero bytes,
 * padding, lower case and missing padding on input, characters outside the alphabet, empty input,
 * and input large enough to outgrow the encoder's first buffer.
 */
package multiformats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.junit.Test;

public class BaseCodecTest {

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    @Test
    public void base58EncodesAndKeepsLeadingZeros() {
        assertEquals("JxF12TrwUP45BMd", Base58.encode(ascii("Hello World")));
        // Each leading zero byte becomes a leading '1', so two zero bytes and then a one encode as
        // "112" and decode back with the zeros kept.
        assertEquals("112", Base58.encode(new byte[]{0, 0, 1}));
        assertArrayEquals(new byte[]{0, 0, 1}, Base58.decode("112"));
        assertArrayEquals(ascii("Hello World"), Base58.decode("JxF12TrwUP45BMd"));
        assertEquals(0, Base58.decode("").length);
    }

    @Test
    public void base58RefusesCharactersOutsideItsAlphabet() {
        Exception e = assertThrows(Exception.class, () -> Base58.decode("0OIl"));
        assertEquals("InvalidCharacter in base 58", e.getMessage());
        assertThrows(Exception.class, () -> Base58.decode("é"));
    }

    @Test
    public void base32EncodesWithPaddingAndDecodesEitherCase() {
        Base32 codec = new Base32();
        String[][] vectors = {{"f", "MY======"}, {"fo", "MZXQ===="}, {"foo", "MZXW6==="},
                {"foob", "MZXW6YQ="}, {"fooba", "MZXW6YTB"}, {"foobar", "MZXW6YTBOI======"}};
        for (String[] v : vectors) {
            assertEquals(v[1], new String(codec.encodeBytes(ascii(v[0])), StandardCharsets.US_ASCII));
            assertArrayEquals(ascii(v[0]), codec.decodeString(v[1]));
            // Decoding also accepts lower case with the padding stripped.
            assertArrayEquals(ascii(v[0]), codec.decodeString(v[1].toLowerCase().replace("=", "")));
        }
        assertEquals(0, codec.encodeBytes(new byte[0]).length);
        assertEquals(0, codec.decodeString("").length);
        // '1' is not a Base32 letter; the alphabet uses A to Z and 2 to 7.
        assertThrows(IllegalArgumentException.class, () -> codec.decodeString("MY1"));
    }

    @Test
    public void base32GrowsItsBufferPastTheFirstAllocation() {
        Base32 codec = new Base32();
        byte[] data = new byte[20_001];
        new Random(7).nextBytes(data);
        byte[] encoded = codec.encodeBytes(data);
        // Every 5 input bytes become 8 characters, with the last group padded. 20,001 bytes give
        // (20,001 + 4) / 5 = 4,001 groups, which is 32,008 characters.
        assertEquals((data.length + 4) / 5 * 8, encoded.length);
        assertArrayEquals(data, codec.decodeString(new String(encoded, StandardCharsets.US_ASCII)));
    }
}
