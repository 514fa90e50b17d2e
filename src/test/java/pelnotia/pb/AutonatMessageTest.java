package pelnotia.pb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AutonatMessageTest {

    @Test
    public void unknownStatusCodeLeavesTheStatusUnset() throws Exception {
        // DIAL_RESPONSE with dialResponse{status = 7}
        Pelnotia$Message parsed = Pelnotia$Message.parseFrom(new byte[]{8, 1, 0x1a, 2, 8, 7});
        assertTrue(parsed.hasDialResponse());
        assertFalse(parsed.getDialResponse().hasStatus());
    }
}
