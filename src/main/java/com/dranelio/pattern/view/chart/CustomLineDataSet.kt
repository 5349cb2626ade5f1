/*
 * Line chart data set that carries a string id, original and highlight colors for dimming, a
 * stroke cap that CustomLineChartRenderer applies when drawing, and a highlight style defaulting
 * to a single point.
 */
package com.dranelio.pattern.view.chart

import android.graphics.Paint

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet

import health.pattern.mobile.core.history.item.chart.HistoryChartDataSet

class CustomLineDataSet(
    override val id: String,
    yVals: MutableList<out Entry>,
    label: String?
) : LineDataSet(yVals, label), CustomIdentifiableDataSet, CustomHighlightableDataSet {
    override var customOriginalColor: Int? = null

    override var customHighlightColor: Int? = null

    var customLineCap: Paint.Cap = Paint.Cap.BUTT

    var customHighlightStyle: HistoryChartDataSet.Line.Style.HighlightStyle = HistoryChartDataSet.Line.Style.HighlightStyle.SinglePoint
}
