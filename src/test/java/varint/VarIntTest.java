package varint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import multiformats.Multihash;

import org.junit.Test;

public class VarIntTest {

    @Test
    public void varintsWriteAndReadBack() {
        ByteBuffer buffer = ByteBuffer.allocate(VarInt.sizeOf(300) + VarInt.sizeOf(Integer.MAX_VALUE));
        VarInt.write(300, buffer);
        VarInt.write(Integer.MAX_VALUE, buffer);
        assertEquals(7, buffer.position());
        buffer.flip();
        assertEquals((byte) 0xac, buffer.get(0));
        assertEquals(300, VarInt.read(buffer));
        assertEquals(Integer.MAX_VALUE, VarInt.read(buffer));
    }

    @Test
    public void truncatedOrOversizedVarintsAreRefused() {
        assertThrows(BufferUnderflowException.class, () -> VarInt.read(ByteBuffer.wrap(new byte[]{(byte) 0x80})));
        byte[] tooBig = {(byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80, 0x08};
        assertThrows(IllegalStateException.class, () -> VarInt.read(ByteBuffer.wrap(tooBig)));
    }

    @Test
    public void protocolLinesAreLengthPrefixedAndEndInNewline() {
        assertArrayEquals("\u0007/noise\n".getBytes(StandardCharsets.US_ASCII), VarInt.encode("/noise"));
        assertArrayEquals("\u0003/a\n\u0003/b\n".getBytes(StandardCharsets.US_ASCII), VarInt.encodeProtocols("/a", "/b"));
        assertEquals(-1, Integer.signum(VarInt.compare(new byte[]{1}, new byte[]{(byte) 0xff})));
    }

    @Test
    public void multihashRefusesWrongLengthsAndUnknownCodes() {
        assertThrows(IllegalStateException.class, () -> Multihash.create(Multihash.HashAlgorithm.sha2_256, new byte[31]));
        assertThrows(IllegalStateException.class, () -> Multihash.read(ByteBuffer.wrap(new byte[]{0x12, 0x20, 1, 2})));
        assertThrows(IllegalStateException.class, () -> Multihash.read(ByteBuffer.wrap(new byte[]{0x16, 0x01, 0})));
        Multihash identity = Multihash.read(ByteBuffer.wrap(new byte[]{0x00, 0x02, 7, 9, 5}));
        assertArrayEquals(new byte[]{0x00, 0x02, 7, 9}, identity.toBytes());
    }
}
