/*
 * Routes a chart series to the builder or styler for its kind: line, bar or scatter with error
 * bars.
 */
package com.dranelio.pattern.core.history.chart

import android.content.Context

import com.github.mikephil.charting.interfaces.datasets.IDataSet

import health.pattern.mobile.core.history.item.chart.HistoryChartDataSet

/**
 * The when expression lists all three kinds, each going to its own createDataSets.
 */
internal fun HistoryChartDataSet<*>.createDataSets(context: Context): List<IDataSet<*>> = when (this) {
    is HistoryChartDataSet.Line -> createDataSets(context)
    is HistoryChartDataSet.Bar -> createDataSets(context)
    is HistoryChartDataSet.ScatterWithErrorBars -> createDataSets(context)
}

internal fun HistoryChartDataSet<*>.applyStateToDataSets(
    context: Context,
    state: HistoryChartDataSet.State,
    sets: List<IDataSet<*>>
) {
    // If the series has no style for the given state, the sets are left unchanged. The scatter
    // branch passes true so its error-bar line sets are restyled along with the scatter points.
    when {
        this is HistoryChartDataSet.Line -> styles[state]?.applyToDataSets(context, id, sets)
        this is HistoryChartDataSet.Bar -> styles[state]?.applyToDataSets(context, id, sets)
        this is HistoryChartDataSet.ScatterWithErrorBars -> styles[state]?.applyToDataSets(context, id, sets, true)
    }
}
