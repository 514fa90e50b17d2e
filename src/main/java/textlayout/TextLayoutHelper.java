/*
 * setTypeface and refresh are called in that order: the first only records the typeface, and the
 * second touches the view.
 */
package textlayout;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Keeps the typeface a text view is to be laid out with, and applies it on refresh. A font that
 * arrives late (see text.appearance.FontCallbackWrapper) goes through setTypeface, then refresh.
 */
public class TextLayoutHelper {
    public final TextView view;
    private Typeface typeface;

    public TextLayoutHelper(TextView view) {
        this.view = view;
        this.typeface = view.getTypeface();
    }

    /** Records typeface; returns false when it is the one already recorded. */
    public boolean setTypeface(Typeface typeface) {
        // Reference comparison, so an equal but distinct Typeface object counts as new.
        if (this.typeface == typeface) {
            return false;
        }
        this.typeface = typeface;
        return true;
    }

    /**
     * Lays the view out again with the recorded typeface when it differs from the view's; force
     * applies it in any case.
     */
    public void refresh(boolean force) {
        // Without force, a view already showing the recorded typeface gets no setTypeface call.
        if (force || view.getTypeface() != typeface) {
            view.setTypeface(typeface);
        }
    }
}
