package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's Legend (not served): shown under the chart, it lists the entries it was
 * given, or else each labelled data set with its first colour.
 */
public class Legend extends ComponentBase {
    private boolean mWordWrapEnabled;
    private List<LegendEntry> mCustom;

    public boolean isWordWrapEnabled() {
        return mWordWrapEnabled;
    }

    public void setWordWrapEnabled(boolean enabled) {
        mWordWrapEnabled = enabled;
    }

    public void setCustom(List<LegendEntry> entries) {
        mCustom = new ArrayList<>(entries);
    }

    /** Goes back to the entries taken from the data sets. */
    public void resetCustom() {
        mCustom = null;
    }

    /** The entries set with setCustom, or null. */
    public List<LegendEntry> getCustom() {
        return mCustom;
    }
}
