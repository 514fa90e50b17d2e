/*
 * A single static helper with no state; it answers null whenever the typeface should be left as it
 * is.
 */
package text.appearance;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;

/**
 * Applies the system's font weight adjustment (the "bold text" setting, API 31 and later) to a
 * typeface.
 */
public final class TypefaceAdjuster {
    private TypefaceAdjuster() {
    }

    /**
     * Returns a copy of typeface whose weight is moved by the configuration's adjustment and kept
     * within 1..1000, or null when there is no adjustment to make.
     */
    public static Typeface adjust(Configuration configuration, Typeface typeface) {
        // fontWeightAdjustment exists only from API 31 (S).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return null;
        }
        int adjustment = configuration.fontWeightAdjustment;
        if (adjustment == Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED || adjustment == 0) {
            return null;
        }
        // Weight 400 with an adjustment of 300 gives 700; 900 with 300 is held at 1000, and 100
        // with -300 is held at 1.
        int weight = Math.max(1, Math.min(1000, typeface.getWeight() + adjustment));
        return Typeface.create(typeface, weight, typeface.isItalic());
    }
}
