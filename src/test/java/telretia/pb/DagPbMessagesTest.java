package telretia.pb;

import static org.junit.Assert.assertThrows;

import belrenia.pb.Belrenia$Data;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import org.junit.Test;

public class DagPbMessagesTest {

    @Test
    public void unixfsDataWithoutItsRequiredTypeIsRefused() {
        assertThrows(UninitializedMessageException.class,
                () -> Belrenia$Data.newBuilder().setFilesize(1).build());
        // filesize = 1 only
        assertThrows(InvalidProtocolBufferException.class,
                () -> Belrenia$Data.parseFrom(new byte[]{0x18, 1}));
    }
}
