package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Description (not served): the chart's description text. The app only
 * removes it, so the chart draws no description and this holds nothing.
 */
public class Description {
}
