/*
 * Builds the workout history screen: a 7/30-day segmented selector, a chart card of daily workout
 * minutes, and a list of per-day rows grouped by week. The chart and the rows both read the
 * selected range from the context's custom map under the same key, fall back to seven days, and
 * each issue their own daily summed workout rollup request inside a deferred provider. Raw series
 * points become a minute-keyed duration map through consolidateWorkoutDurations; the chart plots
 * that map directly, while the row list regroups it into weeks. Each provider checks for
 * cancellation right after its fetch, before building any content.
 */
package health.pattern.mobile.core.feature.history.producer.details

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.HistoryDateRange
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContent
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentProvider
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartUtils
import health.pattern.mobile.core.feature.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.feature.history.item.placeholder.HistoryLoadingPlaceholderContent
import health.pattern.mobile.core.feature.history.item.placeholder.HistoryLoadingPlaceholderViewModel
import health.pattern.mobile.core.feature.history.item.selector.HistorySegmentedSelectorViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.biometric.BiometricType
import health.pattern.mobile.core.model.biometric.DerivationGranularity
import health.pattern.mobile.core.model.biometric.DerivationType
import health.pattern.mobile.core.model.biometric.Rollup
import health.pattern.mobile.core.model.biometric.RollupStatus
import health.pattern.mobile.core.model.biometric.isFor
import health.pattern.mobile.core.model.biometric.mightHaveData
import health.pattern.mobile.core.platform.UUID
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.ChronoUnit
import health.pattern.mobile.core.time.durationOfMinutes
import health.pattern.mobile.core.time.instantOfEpochSeconds
import health.pattern.mobile.core.time.startOfWeek
import health.pattern.mobile.core.time.toLocalDate
import health.pattern.mobile.core.time.Now

import kotlinx.coroutines.ensureActive

import org.threeten.bp.LocalDate

import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlin.math.min

/**
 * Produces the items for the workout details history view; shared services such as the API client,
 * formatters and theme come from the inherited resources.
 */
class WorkoutDetailsHistoryItemProducer(
  resources: HistoryResources,
) : HistoryItemProducer(resources) {
  /**
   * Items are emitted in display order: selector, chart card, then the header and day rows. The
   * selector is given the same key that the chart and rows later read from context.custom.
   */
  override fun produceItems(context: HistoryContext): List<HistoryItem> = mutableListOf<HistoryItem>().apply {
    add(HistoryItem.SegmentedSelector(HistorySegmentedSelectorViewModel.forDateRanges(
      resources, context,
      DATE_RANGE_CONTEXT_KEY,
      HistoryDateRange.SevenDays,
      HistoryDateRange.ThirtyDays,
    )))

    add(produceChart(context = context))
    addAll(produceDetailRows(context = context))
  }

  private fun produceChart(
    context: HistoryContext,
  ): HistoryItem {
    // The safe cast yields null when the key is absent or holds some other type, so either case
    // falls back to SevenDays.
    val dateRange = (context.custom[DATE_RANGE_CONTEXT_KEY] as? HistoryDateRange) ?: HistoryDateRange.SevenDays
    // The configuration supplies the request's start and end dates, the visible time range, the
    // axis granularity and the label settings used further down.
    val configuration = HistoryChartUtils.suggestedConfigurationForDateRange(dateRange)

    return HistoryItem.card(
      HistoryCardContentType.Chart,
      null,
      HistoryCardViewModel(
        titleText = Strings.History.Workouts.title,
        subtitleText = HistoryChartUtils.subtitleForDateRange(resources, dateRange),
        contentProvider = HistoryCardContentProvider.Dynamic({
          // This fetch sits inside the Dynamic provider lambda, so it runs only when the card's
          // content is requested, not when produceItems builds the list.
          val rollupResult = resources.apiClient.biometricRollup(
            groupMemberId = context.groupMemberHref,
            biometricType = BiometricType.workout,
            derivationType = DerivationType.sum,
            startDate = configuration.startDate,
            endDate = configuration.endDate,
            granularity = DerivationGranularity.oneDay,
          )
          // Throws CancellationException if the coroutine was cancelled during the request, so no
          // content is built for a discarded card.
          coroutineContext.ensureActive()

          when (rollupResult) {
            is ApiResult.Success -> {
              val rollup = rollupResult.data

              // A rollup reported as having no possible data is shown as an error card rather than
              // as an empty one.
              if (!rollup.mightHaveData) {
                HistoryCardContent.Error(null, true)
              } else {
                val (durations, minDuration, maxDuration) = consolidateWorkoutDurations(rollup)

                // Keys are minutes since the epoch, so sorting them ascending orders the bars from
                // oldest to newest.
                val sortedTimes = durations.keys.sorted()

                // No matching points: the processing message is used only while the rollup status
                // is processing; otherwise the override is null.
                if (sortedTimes.isEmpty()) {
                  HistoryCardContent.Empty(
                    messageOverride = Strings.History.Common.processing.takeIf {
                      rollup.status.matches(RollupStatus.processing)
                    }
                  )
                } else {
                  // Every key comes from the map, so the 0.0 fallback never applies in practice.
                  // The label truncates: 45.9 minutes is formatted as 45 minutes, while the bar
                  // itself keeps 45.9.
                  val dataSets = sortedTimes.map { minutes ->
                    val duration = durations[minutes] ?: 0.0
                    val durationName = resources.formatters.duration.briefHoursAndMinutes.format(
                      durationOfMinutes(duration.toLong()))
                    val durationLabel = HistoryChartUtils.dataPointLabelWithDay(resources, minutes, durationName)

                    HistoryChartDataSet.Bar.DataPoint(
                      time = minutes,
                      values = listOf(duration),
                      label = durationLabel,
                    )
                  }.let {
                    // A single bar data set in the default chart colour, with selection enabled.
                    HistoryChartDataSet.Bar(
                      data = it,
                      style = HistoryChartDataSet.Bar.Style(
                        colors = listOf(resources.theme.colors.chart.dataSetDefault),
                      ),
                      allowSelection = true,
                    )
                  }

                  // The y bounds scale the observed extremes. For example, daily durations of 30
                  // and 90 minutes give a y range from 24 to 108.
                  HistoryCardContent.Data(
                    chartViewModel = ChartCardContentViewModel(
                      listOf(dataSets),
                      configuration.timeValueRange.start,
                      configuration.timeValueRange.endInclusive,
                      xAxisRenderer = ChartCardContentViewModel.XAxisRenderer.DateInterval(
                        baseUnit = ChronoUnit.Days,
                        subUnit = ChronoUnit.Minutes,
                      ),
                      xAxisLabelFormatter = { timestamp ->
                        HistoryChartUtils.defaultXAxisLabel(resources, timestamp, configuration.granularity)
                      },
                      yAxisLabelGranularity = configuration.labelGranularity,
                      yAxisLabelCount = configuration.labelCount,
                      // Bake in a little bit of extra space at the top and the bottom of the graph
                      minValue = minDuration * 0.8,
                      maxValue = maxDuration * 1.2,
                      markerStyle = ChartCardContentViewModel.Marker.Top,
                      preferredChartHeight = ChartCardContentViewModel.Height.Tall,
                    )
                  )
                }
              }
            }

            is ApiResult.AnyError -> {
              // The failure is logged, and the card then falls back to the same error content used
              // for a rollup with no data.
              defaultLogger?.log(this@WorkoutDetailsHistoryItemProducer, LogLevel.Error, "Could not fetch rollup", rollupResult.error)

              HistoryCardContent.Error(null, true)
            }
          }
        }),
      )
    )
  }

  /**
   * Builds one loading placeholder whose provider later resolves into week headers and day rows
   * for the selected range.
   */
  private fun produceDetailRows(
    context: HistoryContext,
  ): List<HistoryItem> {
    val dateRange = (context.custom[DATE_RANGE_CONTEXT_KEY] as? HistoryDateRange) ?: HistoryDateRange.SevenDays
    val configuration = HistoryChartUtils.suggestedConfigurationForDateRange(dateRange)
    // A fresh random key per call; the same key is passed back in the Data result, which ties the
    // loaded rows to this placeholder.
    val loadingKey = UUID.randomUuidString()

    return listOf(
      HistoryItem.LoadingPlaceholder(
        model = HistoryLoadingPlaceholderViewModel(
          key = loadingKey,
          provider = {
            val rollupResult = resources.apiClient.biometricRollup(
              groupMemberId = context.groupMemberHref,
              biometricType = BiometricType.workout,
              derivationType = DerivationType.sum,
              startDate = configuration.startDate,
              endDate = configuration.endDate,
              granularity = DerivationGranularity.oneDay,
            )
            coroutineContext.ensureActive()

            when (rollupResult) {
              is ApiResult.Success -> {
                val rollup = rollupResult.data

                if (!rollup.mightHaveData) {
                  HistoryLoadingPlaceholderContent.Error(null, true)
                } else {
                  val (durations, _, _) = consolidateWorkoutDurations(rollup)

                  // Newest day first, so both the weeks and the days within each week come out in
                  // reverse chronological order.
                  val datesInReverse = durations.keys.sorted().asReversed()

                  if (datesInReverse.isEmpty()) {
                    // Unlike the chart, this path always passes a StringResource here, never null.
                    HistoryLoadingPlaceholderContent.Empty(
                      messageOverride = Strings.History.Common.processing.takeIf {
                        rollup.status.matches(RollupStatus.processing)
                      } ?: StringResource.forString("")
                    )
                  } else {
                    // Each day is filed under the week it falls in, keyed as a closed range from
                    // the start of that week through six days later, which covers seven dates.
                    val datesGroupedByWeek = mutableMapOf<ClosedRange<LocalDate>, MutableList<Pair<Double, Double>>>().apply {
                      datesInReverse.forEach { time ->
                        val date = instantOfEpochSeconds(time.toLong() * 60).startOfWeek()
                        // Keys are minutes, so multiplying by 60 converts them back to epoch
                        // seconds. Days are appended in the newest-first order set above.
                        getOrPut(date..(date.plusDays(6))) { mutableListOf() }.add(time to (durations[time] ?: 0.0))
                      }
                    }

                    // Captured once, so every row is compared against the same date.
                    val today = Now.asLocalDate()
                    val rows = mutableListOf<HistoryItem>()

                    // Weeks are emitted by descending start date. Each week produces one header
                    // followed by one row per day that has a workout.
                    datesGroupedByWeek.keys.sortedByDescending { it.start }.forEach { range ->
                      val values = datesGroupedByWeek[range] ?: return@forEach
                      val headerText = StringResource.joining(
                        resources.formatters.date.dayAndMonth.format(range.start),
                        StringResource.forString(" - "),
                        resources.formatters.date.dayAndMonth.format(range.endInclusive),
                      )
                      // The header shows the week total. For example, 30 + 45.5 minutes sums to
                      // 75.5, which toLong truncates to 75 minutes before formatting.
                      val metricValue = values.sumOf { it.second }
                      val headerMetricText = resources.formatters.duration.styledBriefHoursAndMinutes.format(
                        durationOfMinutes(metricValue.toLong())).let {
                        StyledString(
                          string = it,
                          style = resources.theme.typography.data.header,
                          styleEmphasized = resources.theme.typography.data.headerEmphasized,
                        )
                      }

                      val title = HistoryDataHeaderType.Generic(
                        HistoryGenericDataHeaderViewModel(headerText, headerMetricText)
                      )

                      // The header is added before that week's day rows so it appears above them.
                      rows.add(HistoryItem.DataHeader(title))

                      values.forEach { (timestamp, value) ->
                        val date = instantOfEpochSeconds(timestamp.toLong() * 60).toLocalDate()
                        val dayTitle = HistoryDataUtils.titleForDay(resources, date, null)
                        val metricText = StyledString(
                          string = resources.formatters.duration.styledHoursAndMinutes.format(durationOfMinutes(value.toLong())),
                          style = resources.theme.typography.data.rowData,
                          styleEmphasized = resources.theme.typography.data.rowDataEmphasized,
                        )
                        // Today's row gets the emphasized title style
                        val row = HistoryGenericDataRowViewModel(
                          StyledString(
                            string = dayTitle,
                            style = if (date == today) {
                              resources.theme.typography.data.rowTitleEmphasized
                            } else {
                              resources.theme.typography.data.rowTitle
                            },
                          ),
                          null,
                          null,
                          metricText,
                          null,
                          null,
                        )
                        // Each day becomes a generic data row carrying only a title and a metric;
                        // its other slots are null.
                        rows.add(HistoryItem.DataRow(HistoryDataRowType.Generic(row)))
                      }
                    }

                    // The completed rows are returned under the placeholder's key so they can take
                    // its place.
                    HistoryLoadingPlaceholderContent.Data(loadingKey, rows)
                  }
                }
              }

              is ApiResult.AnyError -> {
                // As in the chart, the failure is logged and an error result is returned instead
                // of rows.
                defaultLogger?.log(this@WorkoutDetailsHistoryItemProducer, LogLevel.Error, "Could not fetch rollup", rollupResult.error)

                HistoryLoadingPlaceholderContent.Error(null, true)
              }
            }
          }
        )
      )
    )
  }

  companion object {
    /**
     * Shared by the selector, the chart and the rows; the value stored under it is expected to be
     * a HistoryDateRange.
     */
    private const val DATE_RANGE_CONTEXT_KEY = "WorkoutDetailsHistoryItemProducer.DateRangeContextKey"

    // Maps each workout time (ms converted to minutes) to its duration (seconds converted to minutes),
    // along with the smallest and largest duration.
    fun consolidateWorkoutDurations(rollup: Rollup): Triple<Map<Double, Double>, Double, Double> {
      // Keys are workout times in minutes. A repeated time overwrites the earlier entry, so the
      // last point read wins.
      val result = mutableMapOf<Double, Double>()
      // Starting at the infinities means an input with no matching points returns +∞ and −∞. The
      // chart reads these bounds only after confirming the map is non-empty.
      var minDuration = Double.POSITIVE_INFINITY
      var maxDuration = Double.NEGATIVE_INFINITY

      rollup.series.forEach { series ->
        series.data.forEach { point ->
          val x = point.x / 1000 / 60
          val y = point.y / 60

          // Only series for summed workouts contribute. Points from any other series are converted
          // but then dropped.
          if (series.isFor(BiometricType.workout, DerivationType.sum)) {
            minDuration = min(minDuration, y)
            maxDuration = max(maxDuration, y)

            // The bounds are updated before the overwrite, so a duplicate time still counts toward
            // the minimum and maximum even though only its last value is kept.
            result[x] = y
          }
        }
      }

      return Triple(result, minDuration, maxDuration)
    }
  }
}
