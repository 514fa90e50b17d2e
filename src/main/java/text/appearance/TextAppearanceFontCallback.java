/*
 * Font callback that applies a retrieved typeface to a stored TextPaint through its
 * TextAppearance, then forwards the result to the wrapped callback. A failure is forwarded alone,
 * leaving the paint with the typeface it already had.
 */
package text.appearance;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class TextAppearanceFontCallback extends com.google.android.material.resources.TextAppearanceFontCallback {
    public final com.google.android.material.resources.TextAppearanceFontCallback callback;
    public final Context context;
    public final TextPaint paint;
    public final TextAppearance appearance;

    public TextAppearanceFontCallback(TextAppearance textAppearance, Context context, TextPaint textPaint, com.google.android.material.resources.TextAppearanceFontCallback callback) {
        this.appearance = textAppearance;
        this.context = context;
        this.paint = textPaint;
        this.callback = callback;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        this.callback.onFontRetrievalFailed(reason);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean synchronous) {
        TextPaint textPaint = this.paint;
        // The paint is updated before forwarding, so the wrapped callback already sees the new
        // typeface on it.
        this.appearance.applyToPaint(this.context, textPaint, typeface);
        this.callback.onFontRetrieved(typeface, synchronous);
    }
}
