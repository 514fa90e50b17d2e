package telretia.pb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import belrenia.pb.Belrenia$Data;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import org.junit.Test;

public class DagPbMessagesTest {

    @Test
    public void fileNodeWithUnixfsDataAndLinkRoundTrips() throws Exception {
        Belrenia$Data data = Belrenia$Data.newBuilder().setType(Belrenia$Data.Type.File)
                .setFilesize(10).addBlocksizes(4).addBlocksizes(6).build();
        // unixfs Data{Type=File, filesize=10, blocksizes=[4, 6]}, blocksizes unpacked
        assertArrayEquals(new byte[]{8, 2, 0x18, 10, 0x20, 4, 0x20, 6}, data.toByteArray());

        Telretia$PBLink link = Telretia$PBLink.newBuilder()
                .setHash(ByteString.copyFrom(new byte[]{1, 2, 3})).setName("").setTsize(5).build();
        Telretia$PBNode node = Telretia$PBNode.newBuilder().setData(data.toByteString()).addLinks(link).build();

        Telretia$PBNode parsed = Telretia$PBNode.parseFrom(node.toByteArray());
        assertEquals(node, parsed);
        Belrenia$Data parsedData = Belrenia$Data.parseFrom(parsed.getData());
        assertEquals(Belrenia$Data.Type.File, parsedData.getType());
        assertEquals(2, parsedData.getBlocksizesCount());
        assertEquals(6, parsedData.getBlocksizes(1));
        assertEquals(5, parsed.getLinks(0).getTsize());
    }

    @Test
    public void unixfsDataWithoutItsRequiredTypeIsRefused() {
        assertThrows(UninitializedMessageException.class,
                () -> Belrenia$Data.newBuilder().setFilesize(1).build());
        // filesize = 1 only
        assertThrows(InvalidProtocolBufferException.class,
                () -> Belrenia$Data.parseFrom(new byte[]{0x18, 1}));
    }
}
