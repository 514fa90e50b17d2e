/*
 * Checks that fromCode throws IllegalStateException for a code it does not know.
 */
package multiformats;

import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MulticodecTest {

    @Test
    public void unknownCodesAreRefused() {
        assertThrows(IllegalStateException.class, () -> Multicodec.fromCode(0x56));
    }
}
