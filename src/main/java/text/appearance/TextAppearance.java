/*
 * Reads a text appearance style into fields, resolves a typeface for it, and applies size, style,
 * colours, shadow and letter spacing to a TextPaint. A typeface can come from the font cache, from
 * a synchronous load in loadTypeface, or from an asynchronous load in fetchFont, with
 * ensureTypeface building a family-based fallback whenever none is set. fontLoaded marks that
 * loading is over, so loadTypeface returns the current typeface and fetchFont delivers it
 * synchronously. updateMeasureState applies a typeface straight away and, when a fetch is needed,
 * has the loaded font reapplied to the same paint later.
 */
package text.appearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

import threads.server.R;

public final class TextAppearance {
    public final ColorStateList shadowColor;
    public final float shadowDy;
    public final float shadowDx;
    public final float shadowRadius;
    public ColorStateList textColor;
    public float textSize;
    /**
     * True after any finished load attempt, including a failed one, so typeface may then be a
     * fallback.
     */
    public boolean fontLoaded = false;
    public Typeface typeface;
    /**
     * Bit 1 is bold and bit 2 is italic, as applyToPaint reads them.
     */
    public final int style;
    /**
     * 1 is sans serif, 2 serif, 3 monospace, and anything else the default typeface; it is 1 when
     * the attribute is unset.
     */
    public final int fontFamily;
    /**
     * 0 means no font resource: isFontResourceAvailable is then false and fetchFont finishes at
     * once.
     */
    public final int fontId;
    public final String fontFamilyName;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;

    public TextAppearance(Context context, int styleResId) {
        // Indices below are positions in R.styleable.TextAppearance. This array is recycled before
        // the R.styleable.MaterialTextAppearance array is obtained.
        TypedArray typedArray = context.obtainStyledAttributes(styleResId, R.styleable.TextAppearance);
        // Defaults to 0 when unset and is passed to setTextSize as is.
        this.textSize = typedArray.getDimension(R.styleable.TextAppearance_android_textSize, 0.0f);
        this.textColor = ThemeAttributes.getColorStateList(context, typedArray,
                R.styleable.TextAppearance_android_textColor);
        ThemeAttributes.getColorStateList(context, typedArray,
                R.styleable.TextAppearance_android_textColorHint);
        ThemeAttributes.getColorStateList(context, typedArray,
                R.styleable.TextAppearance_android_textColorLink);

        this.style = typedArray.getInt(R.styleable.TextAppearance_android_textStyle, 0);
        this.fontFamily = typedArray.getInt(R.styleable.TextAppearance_android_typeface, 1);
        // app:fontFamily wins if it has a value; otherwise android:fontFamily is used. The font id
        // and the family name both come from the chosen index.
        int fontIndex = R.styleable.TextAppearance_fontFamily;
        if (!typedArray.hasValue(fontIndex)) {
            fontIndex = R.styleable.TextAppearance_android_fontFamily;
        }
        this.fontId = typedArray.getResourceId(fontIndex, 0);
        this.fontFamilyName = typedArray.getString(fontIndex);
        typedArray.getBoolean(14, false);
        this.shadowColor = ThemeAttributes.getColorStateList(context, typedArray,
                R.styleable.TextAppearance_android_shadowColor);
        this.shadowDx = typedArray.getFloat(R.styleable.TextAppearance_android_shadowDx, 0.0f);
        this.shadowDy = typedArray.getFloat(R.styleable.TextAppearance_android_shadowDy, 0.0f);
        this.shadowRadius = typedArray.getFloat(R.styleable.TextAppearance_android_shadowRadius,
                0.0f);
        typedArray.recycle();
        typedArray = context.obtainStyledAttributes(styleResId, R.styleable.MaterialTextAppearance);
        // Spacing is applied only when the attribute is present, so a missing one leaves the
        // paint's own spacing.
        this.hasLetterSpacing =
                typedArray.hasValue(R.styleable.MaterialTextAppearance_android_letterSpacing);
        this.letterSpacing = typedArray.getFloat(
                R.styleable.MaterialTextAppearance_android_letterSpacing, 0.0f);
        typedArray.recycle();
    }

    /**
     * Leaves an existing typeface alone. Otherwise it tries the family name with style, and if
     * that gives null it uses the generic family from fontFamily with style: fontFamily 2 and
     * style 1 give a bold serif.
     */
    public final void ensureTypeface() {
        if (this.typeface == null) {
            Typeface typeface;
            String familyName = this.fontFamilyName;
            if (familyName != null) {
                this.typeface = Typeface.create(familyName, this.style);
            }
            if (this.typeface == null) {
                int family = this.fontFamily;
                if (family != 1) {
                    typeface = family != 2 ? (family != 3 ? Typeface.DEFAULT : Typeface.MONOSPACE) : Typeface.SERIF;
                } else {
                    typeface = Typeface.SANS_SERIF;
                }
                this.typeface = typeface;
                this.typeface = Typeface.create(this.typeface, this.style);
            }
        }
    }

    /**
     * Returns the stored typeface once fontLoaded is set. Otherwise it loads the font resource
     * synchronously unless the context is restricted, tolerates failures, fills a missing typeface
     * through ensureTypeface, and marks loading finished even when the load failed.
     */
    public final Typeface loadTypeface(Context context) {
        if (this.fontLoaded) {
            return this.typeface;
        }
        if (!context.isRestricted()) {
            try {
                Typeface font = ResourcesCompat.getFont(context, this.fontId);
                // The field is overwritten even with null, which drops an earlier fallback so that
                // ensureTypeface rebuilds it.
                this.typeface = font;
                if (font != null) {
                    this.typeface = Typeface.create(font, this.style);
                }
            }
            catch (UnsupportedOperationException | Resources.NotFoundException unsupportedOperationException) {
                // falls back to the family below
            }
            catch (Exception exception) {
                String familyName = this.fontFamilyName;
                Log.d("TextAppearance", "Error loading font " + familyName, exception);
            }
        }
        this.ensureTypeface();
        this.fontLoaded = true;
        return this.typeface;
    }

    public final void applyToPaint(Context context, TextPaint textPaint, Typeface typeface) {
        // A null from TypefaceAdjuster keeps the given typeface.
        Typeface adjusted = TypefaceAdjuster.adjust(context.getResources().getConfiguration(), typeface);
        if (adjusted != null) {
            typeface = adjusted;
        }
        textPaint.setTypeface(typeface);
        // Style bits the typeface lacks are faked on the paint.
        int missingStyle = ~typeface.getStyle() & this.style;
        // Example: style 3 on a plain typeface misses both bits, so bold is faked and skew is
        // -0.25; on a bold typeface only the skew is added.
        boolean fakeBold = (missingStyle & 1) != 0;
        textPaint.setFakeBoldText(fakeBold);
        float skew = (missingStyle & 2) != 0 ? -0.25f : 0.0f;
        textPaint.setTextSkewX(skew);
        textPaint.setTextSize(this.textSize);
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }

    /**
     * Delivers the typeface through onFontRetrieved with true when it is already final or there is
     * no font id. Otherwise the load is asynchronous. Failures call onFontRetrievalFailed with -4
     * for a restricted context, 1 for
     * a missing resource, and -3 for any other exception.
     */
    public final void fetchFont(Context context, com.google.android.material.resources.TextAppearanceFontCallback callback) {
        // A cached font goes through loadTypeface, which sets fontLoaded; otherwise only the
        // fallback is prepared before the asynchronous load.
        if (this.isFontResourceAvailable(context)) {
            this.loadTypeface(context);
        } else {
            this.ensureTypeface();
        }
        int fontId = this.fontId;
        // With no font resource the fallback is final, so the callback gets it synchronously.
        if (fontId == 0) {
            this.fontLoaded = true;
        }
        if (this.fontLoaded) {
            callback.onFontRetrieved(this.typeface, true);
            return;
        }
        try {
            ResourcesCompat.FontCallback fontCallback = new ResourcesCompat.FontCallback() {
                @Override
                public final void onFontRetrievalFailed(int reason) {
                    // fontLoaded is set on failure too, so later calls deliver the fallback
                    // synchronously instead of retrying.
                    TextAppearance.this.fontLoaded = true;
                    callback.onFontRetrievalFailed(reason);
                }

                @Override
                public final void onFontRetrieved(Typeface font) {
                    // The loaded font is restyled with this appearance's style and stored before
                    // the callback gets it with false.
                    TextAppearance.this.typeface = Typeface.create(font, TextAppearance.this.style);
                    TextAppearance.this.fontLoaded = true;
                    Typeface loaded = TextAppearance.this.typeface;
                    callback.onFontRetrieved(loaded, false);
                }
            };
            // The restricted case goes through the anonymous callback, so fontLoaded is set as
            // with any other failure.
            if (context.isRestricted()) {
                fontCallback.onFontRetrievalFailed(-4);
            } else {
                ResourcesCompat.getFont(context, fontId, fontCallback, null);
            }
            return;
        }
        catch (Resources.NotFoundException notFoundException) {
            this.fontLoaded = true;
            callback.onFontRetrievalFailed(1);
            return;
        }
        catch (Exception exception) {
            String familyName = this.fontFamilyName;
            Log.d("TextAppearance", "Error loading font " + familyName, exception);
            this.fontLoaded = true;
            callback.onFontRetrievalFailed(-3);
            return;
        }
    }

    /**
     * Checks the font cache only, with no load and no callback. Returns true only when a typeface
     * comes back. Always false for fontId 0 or a restricted context.
     */
    public final boolean isFontResourceAvailable(Context context) {
        Typeface typeface;
        if (this.fontId != 0) {
            if (!context.isRestricted()) {
                typeface = ResourcesCompat.getCachedFont(context, this.fontId);
            } else {
                typeface = null;
            }
        } else {
            typeface = null;
        }
        if (typeface == null) return false;
        return true;
    }

    /**
     * Applies the measure state first, then picks colours for the paint's drawableState. With no
     * textColor the paint gets opaque black, -16777216 being 0xFF000000, and with no shadow colour
     * the shadow colour is 0, fully transparent.
     */
    public final void updateDrawState(Context context, TextPaint textPaint, com.google.android.material.resources.TextAppearanceFontCallback callback) {
        this.updateMeasureState(context, textPaint, callback);
        ColorStateList colorStateList = this.textColor;
        int textColor = colorStateList != null ? colorStateList.getColorForState(textPaint.drawableState, colorStateList.getDefaultColor()) : -16777216;
        textPaint.setColor(textColor);
        ColorStateList colorStateList2 = this.shadowColor;
        colorStateList = this.shadowColor;
        int shadowColor = colorStateList2 != null ? colorStateList2.getColorForState(textPaint.drawableState, colorStateList.getDefaultColor()) : 0;
        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, shadowColor);
    }

    /**
     * With a cached font the real typeface is applied at once and nothing is fetched. Otherwise
     * the fallback is applied now, and fetchFont reapplies the loaded font to the same paint
     * through TextAppearanceFontCallback, even before this method returns when fetchFont completes
     * synchronously.
     */
    public final void updateMeasureState(Context context, TextPaint textPaint, com.google.android.material.resources.TextAppearanceFontCallback callback) {
        if (this.isFontResourceAvailable(context)) {
            this.applyToPaint(context, textPaint, this.loadTypeface(context));
            return;
        }
        this.ensureTypeface();
        this.applyToPaint(context, textPaint, this.typeface);
        this.fetchFont(context, new TextAppearanceFontCallback(this, context, textPaint, callback));
    }
}
