package com.dranelio.pattern.util;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/**
 * Provides methods to get a Font Resource without a dependency on Android version.
 */
public class FontUtils {
    /**
     * Goes through ResourcesCompat so font resources load the same way on every supported Android
     * version.
     */
    public static Typeface getFont(Context context, int fontResId) {
        return ResourcesCompat.getFont(context, fontResId);
    }
}
