package circuit.pb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import org.junit.Test;

import relay.status.RelayStatus;

public class CircuitMessagesTest {

    @Test
    public void unknownStatusAndMissingRequiredFields() throws Exception {
        // type = STATUS, status = 300, which RelayStatus does not list
        Circuit$HopMessage unknown = Circuit$HopMessage.parseFrom(new byte[]{8, 2, 0x28, (byte) 0xac, 2});
        assertFalse(unknown.hasStatus());
        assertEquals(RelayStatus.OK, unknown.getStatus());

        assertThrows(UninitializedMessageException.class, () -> Circuit$HopMessage.newBuilder().build());
        // type = CONNECT with a peer that lacks its required id
        assertThrows(InvalidProtocolBufferException.class,
                () -> Circuit$HopMessage.parseFrom(new byte[]{8, 1, 0x12, 0}));
    }
}
