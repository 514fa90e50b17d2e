/*
 * Checks that a PublicKey message is refused when its required type or data is missing, both when
 * it is built and when it is parsed from bytes.
 */
package identify.pb;

import static org.junit.Assert.assertThrows;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import crypto.pb.Crypto$PublicKey;

import org.junit.Test;

public class IdentifyTest {

    @Test
    public void publicKeyNeedsBothFieldsAndAKnownType() {
        // Setting only the type leaves the required data field unset, so build throws.
        assertThrows(UninitializedMessageException.class,
                () -> Crypto$PublicKey.newBuilder().setType(Crypto$PublicKey.KeyType.RSA).build());
        // Type = 9, Data = empty: the unknown type leaves the required field unset
        assertThrows(InvalidProtocolBufferException.class,
                () -> Crypto$PublicKey.parseFrom(new byte[]{8, 9, 0x12, 0}));
    }
}
