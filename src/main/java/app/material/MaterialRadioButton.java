/*
 * Radio button that can tint its button with colors from the Material theme. The constructor wraps
 * the context in a theme overlay and reads an explicit buttonTint and the useMaterialThemeColors
 * flag from attributes. onAttachedToWindow applies theme colors only when the flag is on and no
 * tint is set. The theme tint list is built on first use and cached in tintList, so it is never
 * rebuilt afterwards.
 */
package app.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import app.theme.ThemeOverlayUtils;

import com.google.android.material.color.MaterialColors;

import com.google.android.material.internal.ThemeEnforcement;

import text.appearance.ThemeAttributes;

import threads.server.R;

public final class MaterialRadioButton extends AppCompatRadioButton {
    /**
     * The four state sets are enabled+checked, enabled+unchecked, disabled+checked and
     * disabled+unchecked, and a negated attribute means the state is absent. The colors array in
     * getMaterialThemeColorsTintList must follow this order.
     */
    public static final int[][] ENABLED_CHECKED_STATES;

    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    static {
        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_checked};
        states[1] = new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked};
        states[2] = new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked};
        states[3] = new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked};
        ENABLED_CHECKED_STATES = states;
    }

    public MaterialRadioButton(Context context, AttributeSet attrs) {
        // The overlay is applied before super, so the view and the getContext call below both use
        // the themed context.
        super(ThemeOverlayUtils.applyThemeOverlay(
                        context, attrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
                attrs
        );
        Context themedContext = getContext();
        TypedArray obtainTintedStyledAttributes = ThemeEnforcement.obtainStyledAttributes(
                themedContext,
                attrs,
                R.styleable.MaterialRadioButton,
                R.attr.radioButtonStyle,
                R.style.Widget_MaterialComponents_CompoundButton_RadioButton
        );
        // An explicit buttonTint is applied only when the attribute is present; otherwise the tint
        // is left as it is.
        if (obtainTintedStyledAttributes.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
            CompoundButtonCompat.setButtonTintList(this, ThemeAttributes.getColorStateList(themedContext, obtainTintedStyledAttributes, R.styleable.MaterialRadioButton_buttonTint));
        }
        this.useMaterialThemeColors = obtainTintedStyledAttributes.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
        // The TypedArray is recycled only after every attribute has been read from it.
        obtainTintedStyledAttributes.recycle();
    }

    private final ColorStateList getMaterialThemeColorsTintList() {
        // Built once and cached. A later call returns the same list even if the theme colors have
        // changed.
        if (this.tintList == null) {
            int activated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int onSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int surface = MaterialColors.getColor(this, R.attr.colorSurface);
            // Each color layers a theme color over surface at an alpha. Checked and enabled uses
            // the activated color at 1.0, unchecked and enabled uses onSurface at 0.54, and both
            // disabled states use onSurface at 0.38.
            int[] colors = {MaterialColors.layer(surface, activated, 1.0f), MaterialColors.layer(surface, onSurface, 0.54f), MaterialColors.layer(surface, onSurface, 0.38f), MaterialColors.layer(surface, onSurface, 0.38f)};
            this.tintList = new ColorStateList(ENABLED_CHECKED_STATES, colors);
        }
        return this.tintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An explicit tint wins: theme colors replace the tint only when no button tint list is
        // set, for example none from buttonTint.
        if (this.useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Passing false clears the tint list to null instead of restoring any earlier tint.
        CompoundButtonCompat.setButtonTintList(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }
}
