/*
 * Builds a scatter series with vertical error bars. Each value yields an optional mean point in
 * one CustomScatterDataSet and a two-point Line series from minY to maxY. The line series are
 * built through the Line builder and share the series id. applyToDataSets styles the scatter
 * points and, when asked, restyles those line sets through the line style made by createLineStyle.
 */
package com.dranelio.pattern.core.history.chart

import android.content.Context

import com.github.mikephil.charting.charts.ScatterChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.interfaces.datasets.IDataSet
import com.dranelio.pattern.view.chart.CustomScatterDataSet

import health.pattern.mobile.core.history.item.chart.HistoryChartDataSet

internal fun HistoryChartDataSet.ScatterWithErrorBars.Style.applyToDataSets(
    context: Context,
    id: String,
    sets: List<IDataSet<*>>,
    applyToLineSets: Boolean,
) {
    // This is false during createDataSets, where each error-bar line already got the line style
    // when it was built.
    if (applyToLineSets) {
        createLineStyle().applyToDataSets(context, id, sets)
    }

    sets.filterIsInstance<CustomScatterDataSet>()
        .filter { it.id == id }
        .forEach { set ->
            set.setScatterShape(ScatterChart.ScatterShape.CIRCLE)
            // Every point is drawn as a circle of this fixed size.
            set.scatterShapeSize = 16f
            set.setDrawValues(false)

            val colorToApply = color.resolve(context).toInt()

            set.customOriginalColor = colorToApply

            set.colors = List(set.entryCount) { colorToApply }

            set.customHighlightColor = highlightColor?.resolve(context)
            // Highlighting is on only when a highlight color is given.
            set.isHighlightEnabled = highlightColor != null
            set.setDrawHighlightIndicators(false)
        }
}

internal fun HistoryChartDataSet.ScatterWithErrorBars.createDataSets(context: Context): List<IDataSet<*>> {
    val style = styles.getOrAny(HistoryChartDataSet.State.Normal)

    val scatterEntries = mutableListOf<Entry>()
    val lines = mutableListOf<HistoryChartDataSet.Line>()

    values.forEach {
        val label = it.label?.resolve(context)

        // A value without meanY gets no scatter point but still gets its error bar.
        it.meanY?.let { meanY ->
            scatterEntries.add(Entry(it.x.toFloat(), meanY.toFloat(), label))
        }
        // each error bar is a two-point line from minY to maxY
        lines.add(
            HistoryChartDataSet.Line(
                id,
                listOf(
                    HistoryChartDataSet.Line.DataPoint(it.x, it.minY, it.label),
                    HistoryChartDataSet.Line.DataPoint(it.x, it.maxY, it.label)
                ),
                style.createLineStyle(),
            )
        )
    }

    // The scatter set comes first, followed by one line set per value, all with the same id. For
    // example, 3 values with 2 means give 1 scatter set of 2 entries and 3 line sets.
    val newSets = mutableListOf<IDataSet<*>>(CustomScatterDataSet(id, scatterEntries, label?.resolve(context)))

    newSets.addAll(lines.flatMap { it.createDataSets(context) })

    // Only the scatter points are styled here.
    style.applyToDataSets(context, id, newSets, false)

    return newSets
}
