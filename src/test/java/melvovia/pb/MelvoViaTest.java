package melvovia.pb;

import static org.junit.Assert.assertThrows;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import org.junit.Test;

public class MelvoViaTest {

    @Test
    public void typeIsRequired() {
        assertThrows(UninitializedMessageException.class, () -> Melvovia$MelvoVia.newBuilder().build());
        // obsAddrs only, no type
        assertThrows(InvalidProtocolBufferException.class,
                () -> Melvovia$MelvoVia.parseFrom(new byte[]{0x12, 1, 1}));
    }
}
