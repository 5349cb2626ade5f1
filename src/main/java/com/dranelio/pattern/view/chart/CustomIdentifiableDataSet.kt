package com.dranelio.pattern.view.chart

/**
 * Each Custom data set takes this id as its first constructor argument.
 */
interface CustomIdentifiableDataSet {
    /** Uniquely identifies this data set, allowing us to determine the source of a data point from
     * its {@link Highlight.dataSetIndex} */
    val id: String
}
