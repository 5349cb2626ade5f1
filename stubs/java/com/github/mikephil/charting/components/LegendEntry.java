package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's LegendEntry (not served): a label and the colour of its square. */
public class LegendEntry {
    public String label;
    public int formColor;
}
