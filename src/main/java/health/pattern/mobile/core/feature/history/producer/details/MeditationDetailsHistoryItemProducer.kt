/*
 * Builds the meditation history screen from per-day meditation durations: a selector between a
 * seven-day and a thirty-day range, a bar chart card over that range, and one detail row per
 * recorded session. The selected range is read from the context's custom values under a key
 * private to this producer, defaults to seven days, and always ends today. A
 * MeditationHistorySummarizer groups the task measurements by date with gaps filled, and that one
 * map feeds both the chart and the detail rows. Values are handled as seconds, converted to
 * minutes for the chart bars and passed through formatDuration for labels and rows.
 */
package health.pattern.mobile.core.feature.history.producer.details

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.HistoryDateRange
import health.pattern.mobile.core.feature.history.helper.BaseHistorySummarizer
import health.pattern.mobile.core.feature.history.helper.MeditationHistorySummarizer
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartUtils
import health.pattern.mobile.core.feature.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.feature.history.item.selector.HistorySegmentedSelectorViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.ChronoUnit
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.allDaysUntil
import health.pattern.mobile.core.time.durationOfMinutes
import health.pattern.mobile.core.time.durationOfSeconds
import health.pattern.mobile.core.time.startOfDayInstant
import kotlin.ranges.ClosedRange
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate

internal class MeditationDetailsHistoryItemProducer(resources: HistoryResources) :
  HistoryItemProducer(resources) {
  
  /**
   * Turns the context's tasks into a map from date to that day's measurement values.
   */
  private val summarizer = MeditationHistorySummarizer()

  override fun produceItems(context: HistoryContext): List<HistoryItem> {
    val items = mutableListOf<HistoryItem>()

    val today = Now.asLocalDate()
    // Summarized once and shared by produceChart and produceDetailRows so both see the same
    // values; entries outside the selected range are ignored by both.
    val daysWithValues = summarizer.summarizeMeasurementsPerDay(
      tasksByDate = context.tasks,
      fillGaps = true
    )

    val dateRangeKey = currentDateRangeKey(context)
    val dateRange = when (dateRangeKey) {
      HistoryDateRange.SevenDays -> {
        // The closed range includes both ends, so SevenDays spans seven calendar dates and
        // ThirtyDays spans thirty.
        today.minusDays(6)..today
      }
      HistoryDateRange.ThirtyDays -> {
        today.minusDays(29)..today
      }
      else -> {
        // error throws IllegalStateException, so only the two ranges offered by the selector below
        // can be rendered.
        error("Unsupported date range: $dateRangeKey")
      }
    }

    // The selector is bound to DATE_RANGE_CONTEXT_KEY, the same key currentDateRangeKey reads, and
    // offers exactly the two ranges handled above.
    items.add(
      HistoryItem.SegmentedSelector(
        segmentedSelectorViewModel = HistorySegmentedSelectorViewModel.forDateRanges(
          resources = resources,
          context = context,
          contextKey = DATE_RANGE_CONTEXT_KEY,
          HistoryDateRange.SevenDays,
          HistoryDateRange.ThirtyDays
        )
      )
    )

    // Items appear in this order: selector, chart card, then detail rows.
    items.add(
      element = produceChart(
        context = context,
        daysWithValues = daysWithValues,
        dateRange = dateRange
      )
    )

    items.addAll(
      elements = produceDetailRows(
        daysWithValues = daysWithValues,
        dateRange = dateRange
      )
    )

    return items
  }

  /**
   * A missing value, or one that is not a HistoryDateRange, fails the safe cast and falls back to
   * SevenDays.
   */
  private fun currentDateRangeKey(context: HistoryContext): HistoryDateRange {
    val value = context.custom.get(key = DATE_RANGE_CONTEXT_KEY)
    val dateOfBirth = (value as? HistoryDateRange)
    return dateOfBirth ?: HistoryDateRange.SevenDays
  }

  /**
   * Durations strictly between zero and one minute get a fixed less-than-a-minute text; for
   * example 45 seconds gives that text, while zero and 90 seconds both go to the brief
   * hours-and-minutes formatter.
   */
  private fun formatDuration(duration: Duration): StringResource {
    return if (duration > durationOfSeconds(0) && duration < durationOfMinutes(1)) {
      Strings.History.Meditation.lessThanOneMinute
    } else {
      resources.formatters
        .duration
        .briefHoursAndMinutes
        .format(duration = duration)
    }
  }

  private fun produceChart(
    context: HistoryContext,
    daysWithValues: Map<LocalDate, List<BaseHistorySummarizer.MeasurementValue>>,
    dateRange: ClosedRange<LocalDate>
  ): HistoryItem {
    // Recomputed from the context rather than passed in; it selects the suggested chart
    // configuration and the subtitle, while the dateRange parameter selects which days get bars.
    val dateRangeKey = currentDateRangeKey(context = context)
    val chartConfiguration =
      HistoryChartUtils.suggestedConfigurationForDateRange(dateRange = dateRangeKey)

    var minX = Double.POSITIVE_INFINITY
    var maxX = Double.NEGATIVE_INFINITY
    // Start at the opposite infinities so the first day visited replaces them.
    var minY = Double.POSITIVE_INFINITY
    var maxY = Double.NEGATIVE_INFINITY

    // Keyed by each day's x value, so each day yields one bar.
    val measurementsByDate = mutableMapOf<Double, Double>()

    dateRange.start.allDaysUntil(dateRange.endInclusive).reversed().forEach { day ->
      val dayInstant = day.startOfDayInstant()

      // x is minutes since the epoch at the start of that day; for example a day starting at epoch
      // second 86400 gives x = 1440.0.
      val x = dayInstant.epochSecond / 60.0
      // y sums the day's values in seconds and converts them to minutes, and days with no entry
      // give 0.0; for example 300 and 600 seconds give y = 15.0.
      val y = (daysWithValues[day] ?: emptyList()).sumOf { it.value } / 60.0

      measurementsByDate[x] = y

      minX = minOf(minX, x)
      maxX = maxOf(maxX, x)

      minY = minOf(minY, y)
      maxY = maxOf(maxY, y)
    }

    // Sorting the keys puts the bars in ascending time order, regardless of the reversed iteration
    // above.
    val measurementsSorted = measurementsByDate.keys.sorted()

    val dataPoints = measurementsSorted.map { measurement ->
      val y = measurementsByDate[measurement] ?: 0.0
      // Converts minutes back to whole seconds for the label, so 15.0 becomes 900 seconds; toLong
      // drops any fraction of a second.
      val formattedDuration =
        formatDuration(duration = durationOfSeconds(seconds = (y * 60).toLong()))

      val resolvedLabel = HistoryChartUtils.dataPointLabelWithDay(
        resources = resources,
        x = measurement,
        duration = formattedDuration
      )

      HistoryChartDataSet.Bar
        .DataPoint(
          x = measurement,
          yValues = listOf(y),
          resolvedLabel = resolvedLabel
        )
    }

    // The x bounds come from the suggested configuration rather than from the data, so the visible
    // window follows the selected range key.
    val chartModel = ChartCardContentViewModel(
      dataSets = listOf(
        HistoryChartDataSet.Bar(
          dataPoints = dataPoints,
          style = HistoryChartDataSet.Bar.Style(
            colors = listOf(
              resources.theme.colors.chart.dataSetDefault
            )
          ),
          floatingPointEnabled = true
        )
      ),
      minimumXValue = chartConfiguration.timeValueRange.start,
      maximumXValue = chartConfiguration.timeValueRange.endInclusive,
      xAxisRenderer = ChartCardContentViewModel.XAxisRenderer
        .DateInterval(
          unit = ChronoUnit.Days,
          subunit = ChronoUnit.Minutes
        ),
      xAxisLabel = { value ->
        HistoryChartUtils.defaultXAxisLabel(
          resources = resources,
          value = value,
          granularity = chartConfiguration.granularity
        )
      },
      xAxisLabelGranularity = chartConfiguration.labelGranularity,
      xAxisLabelCount = chartConfiguration.labelCount,
      minimumYValue = minY * 0.80, // 20% below the minimum value
      maximumYValue = maxY * 1.20, // 20% above the maximum value
      marker = ChartCardContentViewModel.Marker.Top,
      height = ChartCardContentViewModel.Height.Tall
    )

    // Wraps the chart in a card titled for meditation, with a subtitle describing the selected
    // range.
    return HistoryItem.card(
      cardType = HistoryCardContentType.Chart,
      cardIdentifier = null,
      model = HistoryCardViewModel(
        title = Strings.History.Meditation.title,
        subtitle = HistoryChartUtils.subtitleForDateRange(
          resources = resources,
          dateRangeKey = dateRangeKey
        ),
        content = chartModel
      )
    )
  }

  /**
   * Emits one row per measurement, walking the days of the range in reverse order, each titled
   * with the session's start time and showing its duration.
   */
  private fun produceDetailRows(
    daysWithValues: Map<LocalDate, List<BaseHistorySummarizer.MeasurementValue>>,
    dateRange: ClosedRange<LocalDate>
  ): List<HistoryItem> {
    // An empty summary yields no rows at all; days in range without measurements are simply
    // skipped below.
    if (daysWithValues.isEmpty()) {
      return emptyList()
    }

    val items = mutableListOf<HistoryItem>()

    val today = Now.asLocalDate()

    dateRange.start.allDaysUntil(dateRange.endInclusive).reversed().forEach { day ->
      val measurements = daysWithValues[day] ?: emptyList()

      measurements.forEach { measurement ->
        val dateAndTime = resources.formatters
          .date
          .dateAndTimeRelativeUpToOneDay
          .format(timestamp = measurement.startTime)

        // toLong truncates the value to whole seconds, and formatDuration then picks between the
        // less-than-a-minute text and hours and minutes.
        val duration = formatDuration(duration = durationOfSeconds(seconds = measurement.value.toLong()))
        // Tagging the numeric parts lets the emphasized row style apply to the numbers while the
        // rest of the text uses the default style.
        val emphasizedDuration = StyledString.wrapNumericComponentsWithTag(input = duration)

        items.add(
          HistoryItem.DataRow(
            type = HistoryDataRowType.Generic(
              model = HistoryGenericDataRowViewModel(
                title = StyledString(
                  value = dateAndTime,
                  defaultStyle = when {
                    // Rows for sessions that happened today get the emphasized title style.
                    day == today -> {
                      resources.theme.typography.data.rowTitleEmphasized
                    }
                    else -> {
                      resources.theme.typography.data.rowTitle
                    }
                  }
                ),
                style = null,
                separation = null,
                additionalInfo1 = StyledString(
                  value = emphasizedDuration,
                  defaultStyle = resources.theme.typography.data.rowData,
                  emphasizedStyle = resources.theme.typography.data.rowDataEmphasized
                ),
                thumbnail = null,
                health = null
              )
            )
          )
        )
      }
    }

    return items
  }

  companion object {
    /**
     * Key under which the selected range is stored in the context's custom values, shared by
     * currentDateRangeKey and the selector.
     */
    private const val DATE_RANGE_CONTEXT_KEY = "MeditationDetailsHistoryItemProducer.DateRangeContextKey"
  }
}
