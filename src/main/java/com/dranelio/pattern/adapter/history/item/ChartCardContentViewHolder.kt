/*
 * Renders one history card's chart from a ChartCardContentViewModel onto an MPAndroidChart
 * combined chart, with an optional row of toggle buttons and a list of label/value info rows below
 * it. The bind call drives everything in order: it sizes the chart, installs axis renderers and
 * limits, builds CombinedData grouped by data set type, applies the legend, sets the data, builds
 * toggle buttons, resets zoom and swaps in a custom line renderer. Chart selection callbacks then
 * recolor highlightable data sets. The toggle state map is kept per holder, so a button's state
 * survives rebinding while its entry id stays in the legend.
 */
package com.dranelio.pattern.adapter.history.item

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis.AxisDependency
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.ScatterData
import com.github.mikephil.charting.data.ScatterDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.renderer.CombinedChartRenderer
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.google.android.flexbox.FlexboxLayout
import com.dranelio.pattern.R
import com.dranelio.pattern.core.history.chart.applyStateToDataSets
import com.dranelio.pattern.core.history.chart.createDataSets
import com.dranelio.pattern.databinding.ViewHistoryCardCombinedChartContentBinding
import com.dranelio.pattern.extension.applyTextAppearance
import com.dranelio.pattern.extension.resolve
import com.dranelio.pattern.extension.resolveThemeAttribute
import com.dranelio.pattern.extension.setOptionalValueFormatter
import com.dranelio.pattern.view.DebouncingOnClickListener
import com.dranelio.pattern.view.chart.CustomHighlightableDataSet
import com.dranelio.pattern.view.chart.CustomLineChartRenderer
import com.dranelio.pattern.view.chart.CustomLineDataSet
import com.dranelio.pattern.view.chart.DateIntervalXAxisRenderer
import com.dranelio.pattern.view.chart.FixedIncrementYAxisRenderer
import com.dranelio.pattern.view.chart.GranularityMultipleXAxisRenderer
import com.dranelio.pattern.view.chart.LabelFixingGestureListener
import com.dranelio.pattern.view.chart.TopLabelMarkerView
import health.pattern.mobile.core.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.time.asPlatformChronoUnit
import java.lang.ref.WeakReference
import kotlin.math.abs

/**
 * The holder registers itself as the chart's value-selected listener once, in init, so every later
 * bind reuses that subscription.
 */
class ChartCardContentViewHolder(
    private val binding: ViewHistoryCardCombinedChartContentBinding
) : HistoryCardContentViewHolder, OnChartValueSelectedListener {
    init {
        binding.chart.apply {
            description = null // Don't draw description text.

            // Sets up the X axis
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawGridLines(false)
            xAxis.applyTextAppearance(context, R.style.TextAppearance_Pattern_Chart_XAxis)
            xAxis.labelRotationAngle = -60f

            // Sets up the Y axis
            axisLeft.isEnabled = true
            axisLeft.applyTextAppearance(
                context,
                R.style.TextAppearance_Pattern_Chart_YAxis
            )
            axisRight.isEnabled = false

            extraBottomOffset = 4.0f

            // Enable highlighting for datapoints
            setTouchEnabled(true)
            // With double-tap zoom and Y scaling off, the only zoom left is horizontal, because
            // the library enables X scaling by default.
            isDoubleTapToZoomEnabled = false
            isScaleYEnabled = false

            // Tells the chart we want to receive notifications on data point selection
            setOnChartValueSelectedListener(this@ChartCardContentViewHolder)
        }
    }

    /**
     * Throws IllegalStateException when given any other view model type. The steps that follow
     * depend on their order: legend before data, toggle buttons after data, and renderer setup
     * after data.
     */
    override fun bind(anyViewModel: Any, container: HistoryCardViewHolder) {
        val viewModel = (anyViewModel as? ChartCardContentViewModel)
            ?: error("Attempted to configure view with wrong view model")
        with(binding) {
            // TallWithExtra adds its extraHeight in pixels to the tall dimension. For example, a
            // 200px tall height plus 40 gives 240px.
            chart.layoutParams.height = when (val chartHeight = viewModel.chartHeight) {
                ChartCardContentViewModel.Height.Compact -> {
                    chart.context.resources.getDimensionPixelSize(R.dimen.history_chart_default_height)
                }
                ChartCardContentViewModel.Height.Tall -> {
                    chart.context.resources.getDimensionPixelSize(R.dimen.history_chart_tall_height)
                }
                ChartCardContentViewModel.Height.TallWithLegend -> {
                    chart.context.resources.getDimensionPixelSize(R.dimen.history_chart_tall_height_with_legend)
                }
                is ChartCardContentViewModel.Height.TallWithExtra -> {
                    chart.context.resources.getDimensionPixelSize(R.dimen.history_chart_tall_height) +
                            chartHeight.extraHeight
                }
            }

            // A new renderer is installed on every bind. It is tied to this chart's xAxis and
            // left-axis transformer, so a recycled holder never keeps the previous card's
            // renderer.
            createXAxisRenderer(viewModel.xAxisRenderer)
            // A null bound resets the axis to auto-range from the data instead of keeping the last
            // card's value.
            viewModel.xAxisMin?.let { chart.xAxis.axisMinimum = it.toFloat() } ?: chart.xAxis.resetAxisMinimum()
            viewModel.xAxisMax?.let { chart.xAxis.axisMaximum = it.toFloat() } ?: chart.xAxis.resetAxisMaximum()
            chart.xAxis.setOptionalValueFormatter(chart.context, viewModel.xAxisFormatter)
            // Granularity falls back to 1, but it is only enforced when the view model supplies
            // one, as the next line shows.
            chart.xAxis.granularity = viewModel.xAxisGranularity?.toFloat() ?: 1f

            chart.xAxis.isGranularityEnabled = viewModel.xAxisGranularity != null
            // Labels are hidden only for an explicit count of 0. A null count keeps the labels and
            // uses the default count of 6.
            chart.xAxis.setDrawLabels(viewModel.xAxisLabelCount == null || viewModel.xAxisLabelCount != 0)
            chart.xAxis.setLabelCount(viewModel.xAxisLabelCount ?: 6)

            // The gesture listener is cleared when labels are hidden, so a reused holder does not
            // keep the one from a previous bind.
            if (chart.xAxis.isDrawLabelsEnabled) {
                recalculateChartOffsetsLater()
                setLabelFixingGestureListener()
            } else {
                chart.onChartGestureListener = null
            }

            createYAxisRenderer(viewModel.yAxisRenderer)
            // The Y range is always fixed from the view model and is never auto-computed from the
            // data.
            chart.axisLeft.axisMinimum = viewModel.yAxisMin.toFloat()
            chart.axisLeft.axisMaximum = viewModel.yAxisMax.toFloat()
            chart.axisLeft.setOptionalValueFormatter(chart.context, viewModel.yAxisFormatter)
            val yAxisLabelCount = viewModel.yAxisLabelCount
            chart.axisLeft.setDrawLabels(yAxisLabelCount == null || yAxisLabelCount != 0)
            // An explicit count forces exactly that many evenly spaced labels. For example, 5
            // labels on 0..100 gives 0, 25, 50, 75 and 100. The default of 6 is not forced, so the
            // library may choose rounder values.
            if (yAxisLabelCount != null) {
                chart.axisLeft.setLabelCount(yAxisLabelCount, true)
            } else {
                chart.axisLeft.setLabelCount(6, false)
            }

            lastValuePointer.text = viewModel.lastValueLabel?.resolve(lastValuePointer.context)
            lastValuePointer.isVisible = viewModel.lastValueLabel != null

            when (viewModel.marker) {
                ChartCardContentViewModel.Marker.Top -> {
                    // The marker gets the chart reference so it can place itself relative to the
                    // chart when a value is highlighted.
                    chart.marker = TopLabelMarkerView(chart.context).apply {
                        chartView = chart
                    }
                }
                ChartCardContentViewModel.Marker.None -> {
                    chart.marker = null
                }
            }

            // Each view model data set can expand into several library data sets. These are split
            // by type, and a type is added only when it has at least one set, so types that are
            // absent stay unset in the CombinedData.
            val combinedData = CombinedData().apply {
                val dataSets = viewModel.data
                    .flatMap { it.createDataSets(chart.context) }

                dataSets
                    .filterIsInstance<LineDataSet>()
                    .takeIf { it.isNotEmpty() }
                    ?.let { setData(LineData(it)) }

                dataSets
                    .filterIsInstance<BarDataSet>()
                    .takeIf { it.isNotEmpty() }
                    ?.let { dataSet ->
                        setData(BarData(dataSet).apply {
                            // A bar takes 60% of one granularity step. For example, a granularity
                            // of 7 gives bars 4.2 x-units wide, which leaves a gap between
                            // neighbouring bars.
                            val granularity = viewModel.xAxisGranularity ?: 1.0
                            barWidth = 0.6f * granularity.toFloat()
                        })
                    }

                dataSets
                    .filterIsInstance<ScatterDataSet>()
                    .takeIf { it.isNotEmpty() }
                    ?.let { setData(ScatterData(it)) }
            }

            // The legend is applied while the chart still holds its previous data, so setting the
            // data lays it out. The toggle buttons are built after, on the new data sets.
            applyLegend(viewModel)

            // Assigning the data recreates the combined renderer's sub-renderers. That is why
            // setUpChartRenderers runs afterwards.
            chart.data = combinedData
            // This step must follow the data assignment, because it reads chart.combinedData and
            // applies toggle states to the new data sets.
            applyToggleableLegendIfNeeded(viewModel)

            // Resets state so we have a clean slate for our new data.
            chart.highlightValues(null)

            // Clears any zoom or pan left over from a previous bind.
            chart.fitScreen()
            setUpChartRenderers()
            applyInfoRows(viewModel.info)
            // Drops any cached line bitmap so the new data is not drawn from the previous card's
            // image.
            resetLineRendererBitmapCache()
        }
    }

    /**
     * Replaces the first stock LineChartRenderer with a CustomLineChartRenderer at the same index,
     * which keeps the draw order. Nothing changes when there is no line renderer or it is already
     * the custom one. Only the first match is replaced.
     */
    private fun setUpChartRenderers() {
        val combinedChartRenderer = binding.chart.renderer
        if (combinedChartRenderer is CombinedChartRenderer) {
            val existingRenderers = combinedChartRenderer.subRenderers.toMutableList()
            val lineRendererIndex = existingRenderers.indexOfFirst {
                it is LineChartRenderer && it !is CustomLineChartRenderer
            }
            if (lineRendererIndex >= 0) {
                existingRenderers[lineRendererIndex] = CustomLineChartRenderer(
                    binding.chart,
                    binding.chart.animator,
                    binding.chart.viewPortHandler
                )
            }
            // The list is reassigned even when nothing changed, which has no visible effect.
            combinedChartRenderer.subRenderers = existingRenderers
        }
    }

    /**
     * Chooses the X-axis renderer for the view model's variant. Every variant draws through the
     * left-axis transformer. DateInterval also converts its interval and time units to platform
     * ChronoUnits and passes the min/max range to render.
     */
    private fun createXAxisRenderer(renderer: ChartCardContentViewModel.XAxisRenderer) {
        with(binding) {
            chart.setXAxisRenderer(when (renderer) {
                is ChartCardContentViewModel.XAxisRenderer.Default -> {
                    XAxisRenderer(
                        chart.viewPortHandler,
                        chart.xAxis,
                        chart.getTransformer(AxisDependency.LEFT)
                    )
                }
                is ChartCardContentViewModel.XAxisRenderer.GranularityMultiple -> {
                    GranularityMultipleXAxisRenderer(
                        chart.viewPortHandler,
                        chart.xAxis,
                        chart.getTransformer(AxisDependency.LEFT)
                    )
                }
                is ChartCardContentViewModel.XAxisRenderer.DateInterval -> {
                    DateIntervalXAxisRenderer(
                        intervalUnit = renderer.intervalUnit.asPlatformChronoUnit(),
                        timeUnit = renderer.timeUnit.asPlatformChronoUnit(),
                        minToRender = renderer.minToRender,
                        maxToRender = renderer.maxToRender,
                        viewPortHandler = chart.viewPortHandler,
                        xAxis = chart.xAxis,
                        trans = chart.getTransformer(AxisDependency.LEFT)
                    )
                }
            })
        }
    }

    /**
     * Only the left Y axis gets a renderer, because the right axis is disabled in init.
     * FixedIncrement passes its increment to the renderer.
     */
    private fun createYAxisRenderer(renderer: ChartCardContentViewModel.YAxisRenderer) {
        with(binding) {
            chart.rendererLeftYAxis = when (renderer) {
                is ChartCardContentViewModel.YAxisRenderer.Default -> {
                    YAxisRenderer(
                        chart.viewPortHandler,
                        chart.axisLeft,
                        chart.getTransformer(AxisDependency.LEFT)
                    )
                }
                is ChartCardContentViewModel.YAxisRenderer.FixedIncrement -> {
                    FixedIncrementYAxisRenderer(
                        increment = renderer.increment,
                        viewPortHandler = chart.viewPortHandler,
                        yAxis = chart.axisLeft,
                        trans = chart.getTransformer(AxisDependency.LEFT)
                    )
                }
            }
        }
    }

    /**
     * Auto clears any custom entries so the library builds the legend from the data set labels and
     * colors. Custom builds one LegendEntry per view model entry. None and Toggleable hide the
     * built-in legend; Toggleable is drawn with buttons instead.
     */
    private fun applyLegend(viewModel: ChartCardContentViewModel) {
        with(binding) {
            when (val legend = viewModel.legend) {
                is ChartCardContentViewModel.Legend.Auto -> {
                    chart.legend.apply {
                        isEnabled = true
                        isWordWrapEnabled = true
                        resetCustom()
                    }
                }
                is ChartCardContentViewModel.Legend.Custom -> {
                    chart.legend.apply {
                        isEnabled = true
                        isWordWrapEnabled = true
                        setCustom(legend.entries.map {
                            LegendEntry().apply {
                                label = it.label.resolve(chart.context)
                                formColor = it.color.resolve(chart.context).toInt()
                            }
                        })
                    }
                }
                is ChartCardContentViewModel.Legend.None,
                is ChartCardContentViewModel.Legend.Toggleable -> {
                    chart.legend.isEnabled = false
                }
            }
        }
    }

    /**
     * Maps a legend entry id to its current toggle state. Entries are added on first sight as
     * Normal and pruned when their id leaves the legend. The map is cleared when the card has no
     * toggleable legend.
     */
    private val toggleableLegendState = mutableMapOf<String, HistoryChartDataSet.State>()

    /**
     * Rebuilds every toggle button from scratch on each call, after removing the previous buttons.
     */
    private fun applyToggleableLegendIfNeeded(viewModel: ChartCardContentViewModel) = with(binding) {
        toggleableLegendContainer.removeAllViews()

        val legend = viewModel.legend

        val data = chart.combinedData
        // Without a toggleable legend or chart data, the container is hidden and all saved states
        // are discarded.
        if (legend is ChartCardContentViewModel.Legend.Toggleable && data != null) {
            val context = toggleableLegendContainer.context

            // The stale keys are collected into a separate list before removal, so the map's key
            // set is not changed while it is being iterated.
            val removedKeys = toggleableLegendState.keys
                .filter { key -> legend.entries.none { it.id == key } }

            removedKeys.forEach { toggleableLegendState.remove(it) }

            for (entry in legend.entries) {
                // The state is written back even when it is new, because the click handler returns
                // early for ids missing from the map.
                val state = toggleableLegendState[entry.id] ?: HistoryChartDataSet.State.Normal
                toggleableLegendState[entry.id] = state

                val button = Button(toggleableLegendContainer.context)
                button.text = entry.label.resolve(context)

                // Normal and Disabled show colored text on a transparent background. Emphasized
                // fills the background with the state's color and uses the theme's colorOnPrimary
                // for text, falling back to white.
                fun applyStyling(button: Button, state: HistoryChartDataSet.State) {
                    val color = entry.colors.getOrAny(state).resolve(button.context).toInt()
                    when (state) {
                        HistoryChartDataSet.State.Normal,
                        HistoryChartDataSet.State.Disabled -> {
                            button.setTextColor(color)
                            button.setBackgroundColor(Color.TRANSPARENT)
                        }
                        HistoryChartDataSet.State.Emphasized -> {
                            button.setTextColor(
                                context.resolveThemeAttribute(
                                    com.google.android.material.R.attr.colorOnPrimary,
                                    Color.WHITE
                                )
                            )
                            button.setBackgroundColor(color)
                        }
                    }
                }

                applyStyling(button, state)

                // Each debounced click cycles the state Normal, then Emphasized, then Disabled,
                // then back to Normal, and updates the map, the button and the chart.
                button.setOnClickListener(object : DebouncingOnClickListener() {
                    override fun doClick(v: View) {
                        val view = v!!
                        // Returns without changing anything if the entry's state has since been
                        // removed from the map.
                        val previousState = toggleableLegendState[entry.id] ?: return
                        val newState = when (previousState) {
                            HistoryChartDataSet.State.Normal -> HistoryChartDataSet.State.Emphasized
                            HistoryChartDataSet.State.Emphasized -> HistoryChartDataSet.State.Disabled
                            HistoryChartDataSet.State.Disabled -> HistoryChartDataSet.State.Normal
                        }
                        toggleableLegendState[entry.id] = newState

                        applyStyling(view as Button, newState)
                        // Every view model data set whose id matches the entry applies the new
                        // state to the chart's current data sets. The data sets are read again
                        // from the chart at click time.
                        viewModel.data
                            .filter { it.id == entry.id }
                            .forEach { dataSet ->
                                val dataSets = chart.combinedData?.dataSets ?: emptyList()
                                dataSet.applyStateToDataSets(context, newState, dataSets)
                            }
                        // This runs outside bind, so the line bitmap cache is cleared, the data is
                        // re-notified and the chart is invalidated to force a redraw.
                        resetLineRendererBitmapCache()
                        chart.combinedData?.notifyDataChanged()
                        chart.notifyDataSetChanged()
                        chart.invalidate()
                    }
                })

                // Only right and bottom margins are set, which spaces the buttons as they wrap in
                // the flexbox.
                button.layoutParams = FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ).apply {
                    setMargins(
                        0,
                        0,
                        context.resources.getDimensionPixelSize(R.dimen.related_content_horizontal_spacing),
                        context.resources.getDimensionPixelSize(R.dimen.related_content_vertical_spacing),
                    )
                }

                toggleableLegendContainer.addView(button)

                // Applies the saved state to the chart during bind, so an entry left Emphasized or
                // Disabled stays that way on the new data.
                viewModel.data
                    .filter { it.id == entry.id }
                    .forEach { dataSet ->
                        val dataSets = chart.combinedData?.dataSets ?: emptyList()
                        dataSet.applyStateToDataSets(context, state, dataSets)
                    }

                chart.combinedData?.notifyDataChanged()
                chart.notifyDataSetChanged()
            }

            // The container is shown only when the legend has at least one entry.
            toggleableLegendContainer.isVisible = legend.entries.isNotEmpty()
        } else {
            toggleableLegendContainer.isVisible = false
            toggleableLegendState.clear()
        }
    }

    /**
     * Reuses the existing row views and adds or removes rows until the count matches, then fills
     * them by index. For example, 2 children and 5 rows inflates 3 more; 5 children and 2 rows
     * removes 3.
     */
    private fun applyInfoRows(infoRows: List<ChartCardContentViewModel.InfoRow>) {
        val infoContainer = binding.infoContainer

        val countDifference = infoRows.size - infoContainer.childCount
        if (countDifference > 0) {
            val inflater = LayoutInflater.from(infoContainer.context)
            for (i in 0 until countDifference) {
                // The row is inflated with attachToRoot set to false, so it gets the container's
                // layout params but is added explicitly.
                inflater.inflate(
                    R.layout.view_history_chart_info_row,
                    infoContainer,
                    false
                )
                    .also {
                        infoContainer.addView(it)
                    }
            }
        } else if (countDifference < 0) {
            for (i in 0 until abs(countDifference)) {
                // Rows are removed from the front. Order does not matter, because every remaining
                // row is refilled below.
                infoContainer.removeViewAt(0)
            }
        }

        infoRows.forEachIndexed { index, row ->
            infoContainer.getChildAt(index).apply {
                // A row view lacking a title or value view is left unfilled rather than failing.
                findViewById<TextView>(R.id.title)?.apply {
                    text = row.title.resolve(context)
                }
                findViewById<TextView>(R.id.value)?.apply {
                    text = row.value.resolve(context)
                }
            }
        }

        infoContainer.isVisible = infoRows.isNotEmpty()
    }

    /**
     * Recolors data sets for the current selection, or back to their original colors when
     * highlight is null. Sets with highlighting disabled, bar sets, and sets that are not
     * CustomHighlightableDataSet are skipped. Entries match the highlight by exact x and y
     * equality, not by data set index.
     */
    private fun setChartColors(highlight: Highlight?) {
        val data = binding.chart.data ?: return
        data.dataSets.forEach { dataSet ->
            if (!dataSet.isHighlightEnabled) return@forEach

            (dataSet as? DataSet<*>)?.let { ds ->
                if (ds is BarDataSet) {
                    return@forEach
                }

                (ds as? CustomHighlightableDataSet)?.let {
                    // When a data set defines no custom colors, black is used as the original
                    // color and blue as the highlight color.
                    val originalColor = it.customOriginalColor ?: Color.BLACK
                    val highlightColor = it.customHighlightColor ?: Color.BLUE
                    @Suppress("USELESS_CAST")
                    val newColors = MutableList(ds.colors.size) { originalColor } as MutableList<Int>

                    // Stays -1 when no entry matches; otherwise it holds the index of the first
                    // matching entry.
                    var highlightedIndex: Int = -1

                    when (ds) {
                        is CustomLineDataSet -> {
                            resetLineRendererBitmapCache()

                            @Suppress("USELESS_CAST")
                            var newCircleColors: MutableList<Int> = MutableList(ds.entryCount) { originalColor } as MutableList<Int>

                            // The pair is (recolor all circles, recolor the line). SinglePoint
                            // colors only the first matching entry's circle inside its own branch,
                            // so it returns false for both flags.
                            val (applyToCirclePoints, applyToLine) = when (ds.customHighlightStyle) {
                                HistoryChartDataSet.Line.Style.HighlightStyle.SinglePoint -> {
                                    // Returning from forEachIndexed only moves on to the next
                                    // element, but the highlightedIndex guard keeps the first
                                    // match.
                                    ds.values.forEachIndexed { index, value ->
                                        if (highlightedIndex < 0 && highlight != null && value.x == highlight.x && value.y == highlight.y) {
                                            highlightedIndex = index
                                            return@forEachIndexed
                                        }
                                    }
                                    if (highlightedIndex >= 0) {
                                        newCircleColors[highlightedIndex] = highlightColor
                                    }
                                    false to false
                                }
                                HistoryChartDataSet.Line.Style.HighlightStyle.AllPoints -> {
                                    true to false
                                }
                                HistoryChartDataSet.Line.Style.HighlightStyle.Line -> {
                                    false to true
                                }
                                HistoryChartDataSet.Line.Style.HighlightStyle.LineAndAllPoints -> {
                                    true to true
                                }
                            }

                            // All circles take the highlight color only when the highlighted point
                            // belongs to this data set.
                            if (applyToCirclePoints && ds.values.any { highlight != null && it.x == highlight.x && it.y == highlight.y }) {
                                newCircleColors = MutableList(ds.entryCount) { highlightColor }
                            }

                            val newLineColors = if (applyToLine && ds.values.any { highlight != null && it.x == highlight.x && it.y == highlight.y }) {
                                MutableList(ds.colors.size) { highlightColor }
                            } else {
                                null
                            }

                            // Circle colors are reassigned on every call, which resets any
                            // previously highlighted circles.
                            ds.circleColors = newCircleColors

                            // When the line is highlighted, the loop moves to the next data set
                            // here. Otherwise the assignment below would overwrite the highlight
                            // with the original colors.
                            if (newLineColors != null) {
                                ds.colors = newLineColors
                                return@forEach
                            }
                        }
                        else -> {
                            // For other highlightable types, only the color slot at the first
                            // matching entry's index takes the highlight color; all other slots
                            // are reset to the original.
                            ds.values.forEachIndexed { index, value ->
                                if (highlightedIndex < 0 && highlight != null && value.x == highlight.x && value.y == highlight.y) {
                                    highlightedIndex = index
                                    return@forEachIndexed
                                }
                            }

                            if (highlightedIndex >= 0) {
                                newColors[highlightedIndex] = highlightColor
                            }
                        }
                    }

                    ds.colors = newColors
                }
            }
        }

        // Notifies the data and the chart so they pick up the changed color lists.
        data.notifyDataChanged()
        binding.chart.notifyDataSetChanged()
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {
        // The selected entry itself is not used; only the highlight's x and y drive the
        // recoloring.
        setChartColors(h)
    }

    override fun onNothingSelected() {
        // Clearing the selection restores every eligible data set to its original colors.
        setChartColors(null)
    }

    /**
     * Recomputes the chart offsets after the queued layout work has run. The weak reference means
     * the posted task does not keep the chart alive if the view is dropped first.
     */
    private fun recalculateChartOffsetsLater() {
        val chartWeakRef = WeakReference(binding.chart)
        binding.chart.post {
            chartWeakRef.get()?.calculateOffsets()
        }
    }

    /**
     * Installs a new listener bound to this chart on each bind that draws X labels, replacing any
     * earlier one.
     */
    private fun setLabelFixingGestureListener() {
        binding.chart.onChartGestureListener = LabelFixingGestureListener(binding.chart)
    }

    /**
     * Clears the cache of the first CustomLineChartRenderer among the sub-renderers. It does
     * nothing when the chart has no combined renderer or no custom line renderer.
     */
    internal fun resetLineRendererBitmapCache() {
        val combinedChartRenderer = binding.chart.renderer
        if (combinedChartRenderer is CombinedChartRenderer) {
            val lineRenderer = combinedChartRenderer.subRenderers
                ?.firstNotNullOfOrNull { it as? CustomLineChartRenderer }
            lineRenderer?.resetBitmapCache()
        }
    }
}
