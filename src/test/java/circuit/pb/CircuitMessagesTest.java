/*
 * Checks how Circuit$HopMessage parses a status number that RelayStatus does not define.
 */
package circuit.pb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import relay.status.RelayStatus;

public class CircuitMessagesTest {

    @Test
    public void anUnknownStatusLeavesTheStatusUnset() throws Exception {
        // type = STATUS, status = 300, which RelayStatus does not list
        Circuit$HopMessage unknown = Circuit$HopMessage.parseFrom(new byte[]{8, 2, 0x28, (byte) 0xac, 2});
        // Protobuf keeps an unrecognised enum number out of the field, so the field reads as unset
        // and the getter falls back to its default, OK.
        assertFalse(unknown.hasStatus());
        assertEquals(RelayStatus.OK, unknown.getStatus());
    }
}
