package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Stand-in for MPAndroidChart's Transformer (not served): maps values of one axis pair to pixels of
 * the content rectangle, with the view port's zoom and pan, and back.
 */
public class Transformer {
    private final ViewPortHandler mViewPortHandler;
    private float mXMin;
    private float mXRange = 1f;
    private float mYMin;
    private float mYRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepare(float xMin, float xMax, float yMin, float yMax) {
        mXMin = xMin;
        mXRange = xMax > xMin ? xMax - xMin : 1f;
        mYMin = yMin;
        mYRange = yMax > yMin ? yMax - yMin : 1f;
    }

    /** Turns (x, y) value pairs into pixel pairs, in place. */
    public void pointValuesToPixel(float[] pts) {
        RectF content = mViewPortHandler.getContentRect();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = content.left + (pts[i] - mXMin) / mXRange * content.width() * mViewPortHandler.getScaleX()
                    + mViewPortHandler.getTransX();
            pts[i + 1] = content.bottom - (pts[i + 1] - mYMin) / mYRange * content.height() * mViewPortHandler.getScaleY()
                    + mViewPortHandler.getTransY();
        }
    }

    /** The values at a pixel: {x, y}. */
    public float[] pixelToValues(float px, float py) {
        RectF content = mViewPortHandler.getContentRect();
        float width = Math.max(1f, content.width() * mViewPortHandler.getScaleX());
        float height = Math.max(1f, content.height() * mViewPortHandler.getScaleY());
        return new float[] {
                mXMin + (px - content.left - mViewPortHandler.getTransX()) / width * mXRange,
                mYMin + (content.bottom + mViewPortHandler.getTransY() - py) / height * mYRange
        };
    }
}
