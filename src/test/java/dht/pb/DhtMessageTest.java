package dht.pb;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.ByteString;

import org.junit.Test;

public class DhtMessageTest {

    @Test
    public void getProvidersRequestAndAnswerRoundTrip() throws Exception {
        Dht$Message.Peer provider = Dht$Message.Peer.newBuilder().setId(ByteString.copyFrom(new byte[]{1}))
                .addAddrs(ByteString.copyFrom(new byte[]{2})).build();
        Dht$Message message = Dht$Message.newBuilder().setType(Dht$Message.MessageType.GET_PROVIDERS)
                .setKey(ByteString.copyFrom(new byte[]{3})).setClusterLevelRaw(0)
                .addCloserPeers(provider).addProviderPeers(provider).build();
        Dht$Message parsed = Dht$Message.parseFrom(message.toByteArray());
        assertEquals(message, parsed);
        assertEquals(Dht$Message.MessageType.GET_PROVIDERS, parsed.getType());
        assertEquals(provider, parsed.getProviderPeers(0));

        // type = 9, which no MessageType has
        assertEquals(Dht$Message.MessageType.UNRECOGNIZED, Dht$Message.parseFrom(new byte[]{8, 9}).getType());
    }
}
