package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.github.mikephil.charting.utils.Utils;

/** Stand-in for MPAndroidChart's ComponentBase (not served): whether an axis or the legend shows, and its text style. */
public abstract class ComponentBase {
    private boolean mEnabled = true;
    private int mTextColor = Color.BLACK;
    /** In dp. */
    private float mTextSize = 10f;
    private Typeface mTypeface;

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    /** Gives the paint this component's text colour, size and typeface. */
    public void applyTextStyle(Paint paint) {
        paint.setColor(mTextColor);
        paint.setTextSize(Utils.dp(mTextSize));
        paint.setTypeface(mTypeface);
    }
}
