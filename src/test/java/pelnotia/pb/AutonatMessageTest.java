package pelnotia.pb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;

import org.junit.Test;

public class AutonatMessageTest {

    @Test
    public void dialRequestAndResponseRoundTrip() throws Exception {
        Pelnotia$Message.PeerInfo peer = Pelnotia$Message.PeerInfo.newBuilder()
                .setId(ByteString.copyFrom(new byte[]{1})).addAddrs(ByteString.copyFrom(new byte[]{2})).build();
        Pelnotia$Message dial = Pelnotia$Message.newBuilder().setType(Pelnotia$Message.Type.DIAL)
                .setDial(Pelnotia$Message.Dial.newBuilder().setPeer(peer).build()).build();
        assertEquals(dial, Pelnotia$Message.parseFrom(dial.toByteArray()));

        Pelnotia$Message response = Pelnotia$Message.newBuilder().setType(Pelnotia$Message.Type.DIAL_RESPONSE)
                .setDialResponse(Pelnotia$Message.DialResponse.newBuilder()
                        .setStatus(Pelnotia$Message.Status.E_DIAL_ERROR).setStatusText("no dial back")
                        .setAddr(ByteString.copyFrom(new byte[]{4})).build()).build();
        Pelnotia$Message parsed = Pelnotia$Message.parseFrom(response.toByteArray());
        assertEquals(Pelnotia$Message.Status.E_DIAL_ERROR, parsed.getDialResponse().getStatus());
        assertEquals("no dial back", parsed.getDialResponse().getStatusText());
    }

    @Test
    public void unknownStatusCodeLeavesTheStatusUnset() throws Exception {
        // DIAL_RESPONSE with dialResponse{status = 7}
        Pelnotia$Message parsed = Pelnotia$Message.parseFrom(new byte[]{8, 1, 0x1a, 2, 8, 7});
        assertTrue(parsed.hasDialResponse());
        assertFalse(parsed.getDialResponse().hasStatus());
    }
}
