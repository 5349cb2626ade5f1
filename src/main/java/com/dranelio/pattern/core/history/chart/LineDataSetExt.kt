/*
 * Builds and styles the data set for a line series. createDataSets maps each point to an Entry,
 * wraps all of them in one CustomLineDataSet and applies the Normal-state style. The Style's
 * applyToDataSets sets the drawing mode, cap, colors and highlight, then hands off to the smaller
 * line, marker and fill stylers. Those each switch on their variant and set or clear the matching
 * LineDataSet options. Only CustomLineDataSet instances with a matching id are changed, so the
 * same styling can be run again later for another state.
 */
package com.dranelio.pattern.core.history.chart

import android.content.Context
import android.graphics.Paint

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.IDataSet
import com.dranelio.pattern.view.chart.CustomLineDataSet

import health.pattern.mobile.core.history.item.chart.HistoryChartDataSet

/**
 * Each variant sets the width and switches dashing on or off, so a set that had a dashed style
 * earlier can go back to solid.
 */
internal fun HistoryChartDataSet.Line.Style.LineStyle.applyToDataSet(set: LineDataSet) {
    when (this) {
        is HistoryChartDataSet.Line.Style.LineStyle.Normal -> {
            set.lineWidth = width
            set.disableDashedLine()
        }

        is HistoryChartDataSet.Line.Style.LineStyle.Dashed -> {
            set.lineWidth = width
            set.enableDashedLine(lineLength, spaceLength, phase)
        }

        is HistoryChartDataSet.Line.Style.LineStyle.None -> {
            set.lineWidth = 0f
            // zero-length dashes leave the line invisible
            set.enableDashedLine(0f, 1f, 0f)
        }
    }
}

/**
 * Turns the circle markers on with the given radius, or off.
 */
internal fun HistoryChartDataSet.Line.Style.MarkerStyle.applyToDataSet(set: LineDataSet) {
    when (this) {
        is HistoryChartDataSet.Line.Style.MarkerStyle.FilledCircle -> {
            set.setDrawCircles(true)
            set.circleRadius = radius
        }

        is HistoryChartDataSet.Line.Style.MarkerStyle.None -> {
            set.setDrawCircles(false)
        }
    }
}

/**
 * For Filled, the area under the line takes the resolved color at the given alpha; None turns fill
 * off.
 */
internal fun HistoryChartDataSet.Line.Style.FillStyle.applyToDataSet(context: Context, set: LineDataSet) {
    when (this) {
        is HistoryChartDataSet.Line.Style.FillStyle.Filled -> {
            set.setDrawFilled(true)
            set.fillColor = color.resolve(context).toInt()
            set.fillAlpha = alpha
        }

        is HistoryChartDataSet.Line.Style.FillStyle.None -> {
            set.setDrawFilled(false)
        }
    }
}

/**
 * Sets that are not CustomLineDataSet, or have another id, are skipped, so a mixed list such as
 * the scatter series output can be passed in whole.
 */
internal fun HistoryChartDataSet.Line.Style.applyToDataSets(context: Context, id: String, sets: List<IDataSet<*>>) {
    sets.filterIsInstance<CustomLineDataSet>()
        .filter { it.id == id }
        .forEach { set ->
            set.setDrawValues(false)
            // Without the hole, the marker circles draw solid in the circle color.
            set.setDrawCircleHole(false)

            when (mode) {
                HistoryChartDataSet.Line.Style.Mode.Linear -> {
                    set.mode = LineDataSet.Mode.LINEAR
                }

                HistoryChartDataSet.Line.Style.Mode.Stepped -> {
                    set.mode = LineDataSet.Mode.STEPPED
                }
            }

            lineStyle.applyToDataSet(set)

            // The style's cap is mapped to the Android Paint.Cap and kept on the custom set.
            val cap = when (lineCap) {
                HistoryChartDataSet.Line.Style.LineCap.Butt -> Paint.Cap.BUTT
                HistoryChartDataSet.Line.Style.LineCap.Round -> Paint.Cap.ROUND
                HistoryChartDataSet.Line.Style.LineCap.Square -> Paint.Cap.SQUARE
            }

            set.customLineCap = cap

            markerStyle.applyToDataSet(set)

            fillStyle.applyToDataSet(context, set)

            val colorToApply = color.resolve(context).toInt()

            set.customOriginalColor = colorToApply

            // Both color lists are sized to the entry count at this moment, one copy per entry;
            // with 2 entries, each list holds the color twice.
            set.colors = List(set.entryCount) { colorToApply }
            set.setCircleColors(List(set.entryCount) { colorToApply })

            set.customHighlightColor = highlightColor?.resolve(context)
            set.customHighlightStyle = highlightStyle
            // Highlighting is on only when the style gives a highlight color.
            set.isHighlightEnabled = highlightColor != null
            set.setDrawHighlightIndicators(false)
        }
}

internal fun HistoryChartDataSet.Line.createDataSets(context: Context): List<IDataSet<*>> {
    // Each point's resolved label is stored as the entry's data.
    val entries = values.map {
        Entry(
            it.x.toFloat(),
            it.y.toFloat(),
            it.label?.resolve(context)
        )
    }

    val sets = listOf(
        CustomLineDataSet(
            id = id,
            yVals = entries.toMutableList(),
            label = label?.resolve(context)
        )
    )

    styles.getOrAny(HistoryChartDataSet.State.Normal).applyToDataSets(context, id, sets)

    return sets
}
