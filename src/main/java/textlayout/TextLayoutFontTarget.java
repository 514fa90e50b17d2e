/*
 * Holds the helper that a delivered font should be applied to; the class adds no behaviour of its
 * own.
 */
package textlayout;

import text.appearance.FontCallbackWrapper;

/** The target a FontCallbackWrapper delivers fonts to: the helper laying out one text view. */
public class TextLayoutFontTarget implements FontCallbackWrapper.FontTarget {
    public final TextLayoutHelper helper;

    public TextLayoutFontTarget(TextLayoutHelper helper) {
        this.helper = helper;
    }
}
