package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import threads.server.R;

public final class ThemeOverlayUtils {
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    public static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

    /**
     * Wraps the context in a ContextThemeWrapper built with the materialThemeOverlay resolved from attrs and the
     * default style. The given context comes back unchanged when that overlay is 0, or when the
     * context is already a ContextThemeWrapper whose theme resource id equals it.
     */
    public static Context applyThemeOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray overlayAttributes = context
                .obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int themeOverlayResourceId = overlayAttributes.getResourceId(0, 0);
        overlayAttributes.recycle();

        // This check keeps the same overlay from being wrapped twice around a context.
        boolean isThemeOverlayAlreadyApplied = context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == themeOverlayResourceId;

        if (themeOverlayResourceId != 0 && !isThemeOverlayAlreadyApplied) {
            ContextThemeWrapper themedContext = new ContextThemeWrapper(context, themeOverlayResourceId);
            // the view's own theme attributes are read from the original context
            TypedArray themeAttributes = context.obtainStyledAttributes(attrs, themeAttrs);
            int theme = themeAttributes.getResourceId(0, 0);
            int appCompatTheme = themeAttributes.getResourceId(1, 0);
            themeAttributes.recycle();
            // android:theme takes priority. The app's theme attribute is used only when
            // android:theme resolves to 0.
            if (theme == 0) {
                theme = appCompatTheme;
            }
            if (theme != 0) {
                // Passing true for force lets the view's own theme override values the overlay
                // set.
                themedContext.getTheme().applyStyle(theme, true);
            }
            return themedContext;
        }
        return context;
    }
}
