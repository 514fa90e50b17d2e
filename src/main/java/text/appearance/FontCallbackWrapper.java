/*
 * Font-load callback that applies the retrieved typeface, or on failure the fallback given at
 * construction, to its target's TextLayoutHelper, refreshing only when setTypeface returns true.
 * Once cancelled is true, both callbacks do nothing.
 */
package text.appearance;

import android.graphics.Typeface;

import textlayout.TextLayoutFontTarget;
import textlayout.TextLayoutHelper;

public final class FontCallbackWrapper extends com.google.android.material.resources.TextAppearanceFontCallback {
    public final FontTarget target;
    public final Typeface typeface;
    public boolean cancelled;

    public FontCallbackWrapper(TextLayoutFontTarget fontTarget, Typeface typeface) {
        this.typeface = typeface;
        this.target = fontTarget;
    }

    // On failure the fallback typeface given at construction is applied.
    @Override
    public final void onFontRetrievalFailed(int reason) {
        if (!this.cancelled) {
            TextLayoutHelper helper = ((TextLayoutFontTarget) this.target).helper;
            if (helper.setTypeface(this.typeface)) {
                helper.refresh(false);
            }
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean synchronous) {
        if (!this.cancelled) {
            TextLayoutHelper helper = ((TextLayoutFontTarget) this.target).helper;
            // The synchronous flag is ignored; refresh(false) runs only when the helper accepts
            // the typeface.
            if (helper.setTypeface(typeface)) {
                helper.refresh(false);
            }
        }
    }

    public interface FontTarget {}
}
