package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Stand-in for MPAndroidChart's ViewPortHandler (not served): the chart's size, the content rectangle
 * inside the axis labels and legend, and the zoom and pan applied to it.
 */
public class ViewPortHandler {
    private static final float MAX_SCALE = 20f;

    private final RectF mContentRect = new RectF();
    private float mChartWidth;
    private float mChartHeight;
    private float mScaleX = 1f;
    private float mScaleY = 1f;
    /** Pan in pixels: x in [-(width * (scaleX - 1)), 0], y in [0, height * (scaleY - 1)]. */
    private float mTransX;
    private float mTransY;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    public void restrainViewPort(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, Math.max(left, mChartWidth - right), Math.max(top, mChartHeight - bottom));
        clampTranslation();
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float getChartWidth() {
        return mChartWidth;
    }

    public float getChartHeight() {
        return mChartHeight;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public float getTransX() {
        return mTransX;
    }

    public float getTransY() {
        return mTransY;
    }

    /** Multiplies the zoom by the factors, keeping the content under the focus point in place. */
    public void zoom(float factorX, float factorY, float focusX, float focusY) {
        float width = mContentRect.width();
        float height = mContentRect.height();
        if (width <= 0 || height <= 0) return;
        float u = (focusX - mContentRect.left - mTransX) / (width * mScaleX);
        float v = (mContentRect.bottom - focusY + mTransY) / (height * mScaleY);
        mScaleX = Math.max(1f, Math.min(MAX_SCALE, mScaleX * factorX));
        mScaleY = Math.max(1f, Math.min(MAX_SCALE, mScaleY * factorY));
        mTransX = focusX - mContentRect.left - u * width * mScaleX;
        mTransY = focusY - mContentRect.bottom + v * height * mScaleY;
        clampTranslation();
    }

    public void translate(float dx, float dy) {
        mTransX += dx;
        mTransY += dy;
        clampTranslation();
    }

    public void resetZoom() {
        mScaleX = 1f;
        mScaleY = 1f;
        mTransX = 0f;
        mTransY = 0f;
    }

    private void clampTranslation() {
        mTransX = Math.max(-mContentRect.width() * (mScaleX - 1f), Math.min(0f, mTransX));
        mTransY = Math.max(0f, Math.min(mContentRect.height() * (mScaleY - 1f), mTransY));
    }
}
