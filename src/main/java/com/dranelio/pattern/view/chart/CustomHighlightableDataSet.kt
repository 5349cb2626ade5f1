package com.dranelio.pattern.view.chart

/**
 * Both colors start as null in every implementation until a color is assigned.
 */
interface CustomHighlightableDataSet {
    /** Allows us to set the color of a dimmed data point.
     * When a dimmed data point is later deselected, we need to revert to this color to reset it */
    var customOriginalColor: Int?

    /** Allows us to set the deselected/dimmed color of a data point. */
    var customHighlightColor: Int?
}
