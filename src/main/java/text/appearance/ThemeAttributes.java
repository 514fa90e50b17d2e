package text.appearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.widget.TintTypedArray;

import androidx.appcompat.content.res.AppCompatResources;

public final class ThemeAttributes {
    /**
     * First tries the referenced resource through AppCompatResources, resolved with the context. If
     * the attribute is absent, its id is 0, or that lookup returns null, it falls back to the
     * array's own value. That value is null when the attribute is undefined.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * Same lookup order as the TypedArray overload, through a TintTypedArray.
     */
    public static ColorStateList getColorStateList(Context context, TintTypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return attributes.getColorStateList(index);
    }

    public static int getDimensionPixelSize(Context context, TypedArray typedArray, int index, int defaultValue) {
        TypedValue typedValue = new TypedValue();
        // A theme attribute reference is resolved against the current theme.
        if (typedArray.getValue(index, typedValue) && typedValue.type == 2) {
            // The array has a single attribute, so the dimension sits at index 0. It is recycled
            // before returning.
            TypedArray themeArray = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
            int size = themeArray.getDimensionPixelSize(0, defaultValue);
            themeArray.recycle();
            return size;
        }
        return typedArray.getDimensionPixelSize(index, defaultValue);
    }

    public static Drawable getDrawableFromAttr(Context context, TypedArray typedArray, int index) {
        Drawable drawable;
        int resourceId;
        // Falls back to the array's drawable when there is no value, the resource id is 0, or
        // AppCompatResources returns null.
        if (typedArray.hasValue(index) && (resourceId = typedArray.getResourceId(index, 0)) != 0 && (drawable = AppCompatResources.getDrawable(context, resourceId)) != null) {
            return drawable;
        }
        return typedArray.getDrawable(index);
    }

    public static boolean isLargeFontScale(Context context) {
        // True from 130% font scale upward. A scale of exactly 1.3 counts.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }
}
