package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's XAxis (not served): the horizontal axis, its labels under the chart. */
public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    /** Height in pixels of the tallest label once rotated, worked out by the renderer. */
    public float mLabelRotatedHeight;

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;
    private float mLabelRotationAngle;

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public float getLabelRotationAngle() {
        return mLabelRotationAngle;
    }

    /** In degrees; negative turns labels anticlockwise. */
    public void setLabelRotationAngle(float angle) {
        mLabelRotationAngle = angle;
    }
}
