package ipns.pb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.protobuf.ByteString;

import org.junit.Test;

public class IpnsEntryTest {

    @Test
    public void recordRoundTripsAndTheV2CheckerReadsTheSameBytes() throws Exception {
        Ipns$IpnsEntry entry = Ipns$IpnsEntry.newBuilder().setValue(ByteString.copyFromUtf8("/ipfs/bafy"))
                .setSignatureV1(ByteString.copyFrom(new byte[]{1})).setValidityType(Ipns$IpnsEntry.ValidityType.EOL)
                .setValidity(ByteString.copyFromUtf8("2030-01-01T00:00:00Z")).setSequence(3).setTtl(4)
                .setSignatureV2(ByteString.copyFrom(new byte[]{2})).setData(ByteString.copyFrom(new byte[]{3})).build();
        byte[] bytes = entry.toByteArray();
        assertEquals(entry, Ipns$IpnsEntry.parseFrom(bytes));

        Ipns$IpnsSignatureV2Checker checker = Ipns$IpnsSignatureV2Checker.parseFrom(bytes);
        assertEquals(entry.getSignatureV2(), checker.getSignatureV2());
        assertFalse(checker.hasPubKey());
    }
}
