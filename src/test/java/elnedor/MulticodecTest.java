package elnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MulticodecTest {

    @Test
    public void codesMapBackToTheirCodecAndUnknownCodesAreRefused() {
        assertEquals(Multicodec.DagProtobuf, Multicodec.fromCode(0x70));
        assertEquals(Multicodec.RAW, Multicodec.fromCode(0x55));
        assertEquals(Multicodec.LanvirelKey, Multicodec.fromCode(0x72));
        assertThrows(IllegalStateException.class, () -> Multicodec.fromCode(0x56));
    }
}
