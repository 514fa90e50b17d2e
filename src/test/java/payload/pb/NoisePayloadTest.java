package payload.pb;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.ByteString;

import org.junit.Test;

public class NoisePayloadTest {

    @Test
    public void handshakePayloadWithExtensionsRoundTrips() throws Exception {
        Payload$NoiseHandshakePayload payload = Payload$NoiseHandshakePayload.newBuilder()
                .setIdentityKey(ByteString.copyFrom(new byte[]{1})).setIdentitySig(ByteString.copyFrom(new byte[]{2}))
                .setExtensions(Payload$NoiseExtensions.newBuilder().addStreamMuxers("/mplex/6.7.0").build()).build();
        Payload$NoiseHandshakePayload parsed = Payload$NoiseHandshakePayload.parseFrom(payload.toByteArray());
        assertEquals(payload, parsed);
        assertEquals("/mplex/6.7.0", parsed.getExtensions().getStreamMuxers(0));
    }
}
