/*
 * Checks two Material pieces under Robolectric with a MaterialComponents light theme.
 * MaterialRadioButton must take its button tint either from the theme's colorControlActivated,
 * when useMaterialThemeColors is set, or from an explicit buttonTint. TextAppearance must read
 * size, color, family and letter spacing from the Body1 style, apply them to a TextPaint, and hand
 * the resolved typeface to a TextView through the font callback chain. themeColor resolves a theme
 * attribute to the value the checks compare against.
 */
package app.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.widget.CompoundButtonCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import text.appearance.FontCallbackWrapper;
import text.appearance.TextAppearance;
import textlayout.TextLayoutFontTarget;
import textlayout.TextLayoutHelper;
import threads.server.R;

@RunWith(RobolectricTestRunner.class)
public class MaterialPiecesTest {
    private static final int[] ENABLED_CHECKED = {android.R.attr.state_enabled, android.R.attr.state_checked};
    /**
     * A negative attribute id in a state set means that state is absent, so this set asks for
     * enabled and not checked.
     */
    private static final int[] ENABLED_UNCHECKED = {android.R.attr.state_enabled, -android.R.attr.state_checked};

    private static int themeColor(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            // The attribute is read as a ColorStateList so that both plain colors and selectors
            // resolve; its default color is the one compared.
            return a.getColorStateList(0).getDefaultColor();
        } finally {
            // TypedArray instances are pooled and must be recycled after use.
            a.recycle();
        }
    }

    @Test
    public void radioButtonsTakeTheirTintFromTheMaterialThemeOrTheirButtonTint() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context context = new ContextThemeWrapper(activity, R.style.Theme_MaterialComponents_Light);
        MaterialRadioButton themed = new MaterialRadioButton(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.useMaterialThemeColors, "true").build());
        MaterialRadioButton red = new MaterialRadioButton(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.buttonTint, "#ff0000").build());
        FrameLayout root = new FrameLayout(context);
        root.addView(themed);
        root.addView(red);
        // The buttons are given a parent in the activity's content view before their tints are
        // read.
        activity.setContentView(root);

        ColorStateList tint = CompoundButtonCompat.getButtonTintList(themed);
        assertNotNull(tint);
        int activated = themeColor(themed.getContext(), R.attr.colorControlActivated);
        assertEquals(activated, tint.getColorForState(ENABLED_CHECKED, 0));
        // The unchecked tint only has to differ from the activated color, so the test does not
        // depend on the exact unchecked shade.
        assertNotEquals(activated, tint.getColorForState(ENABLED_UNCHECKED, 0));
        assertEquals(Color.RED, CompoundButtonCompat.getButtonTintList(red).getDefaultColor());
    }

    @Test
    public void textAppearanceReadsItsStyleAndPaintsWithIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context context = new ContextThemeWrapper(activity, R.style.Theme_MaterialComponents_Light);
        TextAppearance appearance = new TextAppearance(context, R.style.TextAppearance_MaterialComponents_Body1);
        // 16 sp converted with the display's metrics is the size the Body1 style is expected to
        // resolve to.
        float sixteenSp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
        int primary = themeColor(context, android.R.attr.textColorPrimary);
        assertEquals(sixteenSp, appearance.textSize, 0.01f);
        assertEquals(primary, appearance.textColor.getDefaultColor());
        assertEquals("sans-serif", appearance.fontFamilyName);
        assertTrue(appearance.hasLetterSpacing);

        // No font resource: the family font is delivered at once, to the paint and the text view.
        TextView view = new TextView(context);
        // Clearing the typeface first means the assertSame below can only pass if the callback set
        // it.
        view.setTypeface(null);
        TextPaint paint = new TextPaint();
        appearance.updateDrawState(context, paint,
                new FontCallbackWrapper(new TextLayoutFontTarget(new TextLayoutHelper(view)), null));
        assertEquals(sixteenSp, paint.getTextSize(), 0.01f);
        assertEquals(primary, paint.getColor());
        assertEquals(0.03125f, paint.getLetterSpacing(), 1e-6f);
        assertNotNull(appearance.typeface);
        assertSame(appearance.typeface, view.getTypeface());
    }
}
