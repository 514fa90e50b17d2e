/*
 * Tests parsing, printing and byte round trips of CIDs in both versions, refusal of malformed
 * text, and peer ids built from keys and read back from text. A version 0 CID prints in its
 * version 1 form and equals that form. Its bare multihash bytes read back as the same CID.
 */
package multiformats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CidTest {

    private static final String V0 = "QmdfTbBqBPQ7VNxZEYEj14VmRuZBkqFbiwReogJgS1zR1n";
    private static final String V0_AS_V1 = "bafybeihdwdcefgh4dqkjv67uzcmw7ojee6xedzdetojuzjevtenxquvyku";
    private static final String RAW_V1 = "bafkreifzjut3te2nhyekklss27nh3k72ysco7y32koao5eei66wof36n5e";

    @Test
    public void cidV0ParsesPrintsAsV1AndRoundTripsThroughBytes() {
        Cid cid = Cid.fromString(V0);
        assertEquals(Multicodec.DagProtobuf.code, cid.codec);
        // toString gives the version 1 text, not the V0 string the CID was parsed from.
        assertEquals(V0_AS_V1, cid.toString());
        assertEquals(cid, Cid.fromBytes(cid.toBytes()));
        assertEquals(cid, Cid.fromBytes(cid.multihash.toBytes()));
        assertEquals(cid, Cid.fromString(V0_AS_V1));
    }

    @Test
    public void cidV1ParsesPrintsAndRoundTripsThroughBytes() throws Exception {
        Cid cid = Cid.fromString(RAW_V1);
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest("hello world".getBytes(StandardCharsets.US_ASCII));
        // The expected CID is built from the SHA-256 digest of "hello world" under the raw codec,
        // so RAW_V1 must be exactly that CID.
        assertEquals(new Cid(Multicodec.RAW, Multihash.create(Multihash.HashAlgorithm.sha2_256, digest)), cid);
        assertEquals(RAW_V1, cid.toString());
        assertArrayEquals(cid.toBytes(), Cid.fromBytes(cid.toBytes()).toBytes());
    }

    @Test
    public void malformedCidsAreRefused() {
        // A lone multibase prefix with no payload is refused as well.
        String[] bad = {"b",
                "xafkreifzjut3te2nhyekklss27nh3k72ysco7y32koao5eei66wof36n5e", // unknown prefix
                "bajkreifzjut3te2nhyekklss27nh3k72ysco7y32koao5eei66wof36n5e"}; // version 2
        for (String text : bad) {
            assertThrows(text, Exception.class, () -> Cid.fromString(text));
        }
    }

    @Test
    public void peerIdsComeFromKeysAndReadBackFromBase58() {
        byte[] ed25519 = new byte[36];
        ed25519[0] = 8;
        ed25519[1] = 1;
        ed25519[2] = 18;
        ed25519[3] = 32;
        PeerId peerId = PeerId.fromPubKey(ed25519);
        // The 36-byte key gives a peer id printed with 12D3KooW, and the 300-byte input gives one
        // printed with Qm. Both read back to an equal id.
        assertEquals("12D3KooW", peerId.toString().substring(0, 8));
        assertEquals(peerId, PeerId.fromString(peerId.toString()));
        PeerId hashed = PeerId.fromPubKey(new byte[300]);
        assertEquals("Qm", hashed.toString().substring(0, 2));
        assertEquals(hashed, PeerId.fromBytes(hashed.getBytes()));
        // A CID string is not a peer id, and fromString throws IllegalStateException on it.
        assertThrows(IllegalStateException.class, () -> PeerId.fromString(V0_AS_V1));
    }
}
