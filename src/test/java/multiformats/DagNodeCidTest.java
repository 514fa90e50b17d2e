/*
 * Checks that fromNode gives the SHA-256 dag-pb CID of a node's serialized bytes, using an empty
 * directory node whose CID is fixed.
 */
package multiformats;

import static org.junit.Assert.assertEquals;

import belrenia.pb.Belrenia$Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import telretia.pb.Telretia$PBNode;

@RunWith(RobolectricTestRunner.class)
public class DagNodeCidTest {

    @Test
    public void fromNodeIsTheSha256DagPbCidOfTheNodeBytes() throws Exception {
        // An empty unixfs directory: PBNode{Data = Data{Type = Directory}}, bytes 0a 02 08 01
        Telretia$PBNode node = Telretia$PBNode.newBuilder().setData(Belrenia$Data.newBuilder()
                .setType(Belrenia$Data.Type.Directory).build().toByteString()).build();

        DagNodeCid dagNodeCid = DagNodeCid.fromNode(node);

        // The comparison with a V0 string holds because parsing it yields the same codec and
        // multihash.
        assertEquals(Cid.fromString("QmUNLLsPACCz1vLxQVkXqqLX5R1X345qqfHbsf67hvA3Nn"), dagNodeCid.cid);
    }
}
