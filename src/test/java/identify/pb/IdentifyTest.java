package identify.pb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import crypto.pb.Crypto$PublicKey;

import org.junit.Test;

public class IdentifyTest {

    @Test
    public void identifyWithItsPublicKeyRoundTrips() throws Exception {
        Crypto$PublicKey key = Crypto$PublicKey.newBuilder().setType(Crypto$PublicKey.KeyType.Ed25519)
                .setData(ByteString.copyFrom(new byte[32])).build();
        IdentifyOuterClass$Identify identify = IdentifyOuterClass$Identify.newBuilder()
                .setPublicKey(key.toByteString()).addListenAddrs(ByteString.copyFrom(new byte[]{4, 127, 0, 0, 1}))
                .addProtocols("/ipfs/id/1.0.0").addProtocols("/ipfs/bitswap/1.2.0")
                .setObservedAddr(ByteString.copyFrom(new byte[]{4, 10, 0, 0, 1}))
                .setProtocolVersion("ipfs/0.1.0").setAgentVersion("agent").build();

        IdentifyOuterClass$Identify parsed = IdentifyOuterClass$Identify.parseFrom(identify.toByteArray());
        assertEquals(identify, parsed);
        assertEquals(identify.getProtocolsList(), parsed.getProtocolsList());
        assertEquals(key, Crypto$PublicKey.parseFrom(parsed.getPublicKey().toByteArray()));
    }

    @Test
    public void publicKeyNeedsBothFieldsAndAKnownType() {
        assertThrows(UninitializedMessageException.class,
                () -> Crypto$PublicKey.newBuilder().setType(Crypto$PublicKey.KeyType.RSA).build());
        // Type = 9, Data = empty: the unknown type leaves the required field unset
        assertThrows(InvalidProtocolBufferException.class,
                () -> Crypto$PublicKey.parseFrom(new byte[]{8, 9, 0x12, 0}));
    }
}
