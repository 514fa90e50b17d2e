/*
 * Checks StringFunctions' case-aware search on strings and builders, its case-sensitive contains,
 * its null-tolerant equalsIgnoreCase, its extension-style substringAfterLast, and a trim that also
 * removes Unicode spaces.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringFunctionsTest {

    @Test
    public void searchesComparesAndTrims() {
        assertEquals(3, StringFunctions.indexOf("abcDEF", "def", true, 0));
        assertEquals(-1, StringFunctions.indexOf("abcDEF", "def", false, 0));
        // mask bit 4 turns ignoreCase back off
        assertEquals(-1, StringFunctions.indexOf("abcDEF", "def", true, 4));
        assertEquals(2, StringFunctions.indexOf(new StringBuilder("xyAb"), "ab", true, 0));
        // A needle longer than the rest of the text gives -1 rather than an index error.
        assertEquals(-1, StringFunctions.indexOf(new StringBuilder("xyA"), "ab", true, 0));
        assertTrue(StringFunctions.contains("node.local", ".loc"));
        assertFalse(StringFunctions.contains("node", "Node"));

        assertTrue(StringFunctions.equalsIgnoreCase("Cid", "cID"));
        assertTrue(StringFunctions.equalsIgnoreCase(null, null));
        assertFalse(StringFunctions.equalsIgnoreCase(null, "a"));
        assertEquals("txt", StringFunctions.substringAfterLast("notes.v2.txt"));
        // Without a dot the whole string comes back.
        assertEquals("README", StringFunctions.substringAfterLast("README"));

        assertEquals("a b", StringFunctions.trim("\u00a0 a b\t\n").toString());
        // Non-breaking and em spaces count as whitespace, so an input of only spaces trims to
        // empty.
        assertEquals("", StringFunctions.trim(" \u2003 ").toString());
    }
}
