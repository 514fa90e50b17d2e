package circuit.pb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import org.junit.Test;

import relay.status.RelayStatus;

public class CircuitMessagesTest {

    @Test
    public void hopConnectAndStopStatusRoundTrip() throws Exception {
        Circuit$Peer peer = Circuit$Peer.newBuilder().setId(ByteString.copyFrom(new byte[]{5}))
                .addAddrs(ByteString.copyFrom(new byte[]{6})).build();
        Circuit$HopMessage hop = Circuit$HopMessage.newBuilder().setType(Circuit$HopMessage.HopType.CONNECT)
                .setPeer(peer).setStatus(RelayStatus.NO_RESERVATION).build();
        Circuit$HopMessage parsedHop = Circuit$HopMessage.parseFrom(hop.toByteArray());
        assertEquals(hop, parsedHop);
        assertEquals(RelayStatus.NO_RESERVATION, parsedHop.getStatus());

        Circuit$StopMessage stop = Circuit$StopMessage.newBuilder().setType(Circuit$StopMessage.StopType.STATUS)
                .setStatus(RelayStatus.OK).build();
        assertEquals(stop, Circuit$StopMessage.parseFrom(stop.toByteArray()));
    }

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
