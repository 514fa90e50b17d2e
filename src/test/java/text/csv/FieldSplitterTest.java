/*
 * Checks that FieldSplitter splits only on separators outside quotes and not escaped by a
 * backslash, that it keeps quotes and backslashes in the field text, and that a trailing separator
 * yields a last empty field.
 */
package text.csv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FieldSplitterTest {

    private static List<String> split(String text) {
        FieldSplitter splitter = new FieldSplitter(text, ',');
        List<String> fields = new ArrayList<>();
        while (splitter.hasMore()) {
            fields.add(splitter.nextField());
        }
        // Once hasMore is false, nextField must return null rather than throw or repeat a field.
        assertNull(splitter.nextField());
        return fields;
    }

    @Test
    public void quotedAndEscapedSeparatorsDoNotSplit() {
        // Worked case: "a,\"b,c\",d\\,e," gives a, then "b,c" with its quotes, then d\,e with its
        // backslash, then an empty field after the final comma.
        assertEquals(List.of("a", "\"b,c\"", "d\\,e", ""), split("a,\"b,c\",d\\,e,"));
    }
}
