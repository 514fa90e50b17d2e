package melvovia.pb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import org.junit.Test;

public class MelvoViaTest {

    @Test
    public void connectWithObservedAddressRoundTripsAndTypeIsRequired() throws Exception {
        Melvovia$MelvoVia connect = Melvovia$MelvoVia.newBuilder().setType(Melvovia$MelvoVia.Type.CONNECT)
                .addObsAddrs(ByteString.copyFrom(new byte[]{4, 127, 0, 0, 1})).build();
        Melvovia$MelvoVia parsed = Melvovia$MelvoVia.parseFrom(connect.toByteArray());
        assertEquals(Melvovia$MelvoVia.Type.CONNECT, parsed.getType());
        assertEquals(connect.getObsAddrsList(), parsed.getObsAddrsList());

        assertThrows(UninitializedMessageException.class, () -> Melvovia$MelvoVia.newBuilder().build());
        // obsAddrs only, no type
        assertThrows(InvalidProtocolBufferException.class,
                () -> Melvovia$MelvoVia.parseFrom(new byte[]{0x12, 1, 1}));
    }
}
