/*
 * Builds the single workout card for the history screen, taking its numbers from one of two
 * sources. When the context supports workout biometrics, the card's content is loaded on demand
 * from a daily workout-count rollup covering the last seven days. Otherwise, if logWorkout task
 * history should be shown, the card is computed right away from task measurements grouped by day.
 * Both paths use the same two-column layout: a latest-day count plus a seven-day figure.
 */
package health.pattern.mobile.core.feature.history.producer.top

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.history.helper.StepsHistorySummarizer
import health.pattern.mobile.core.feature.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContent
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentProvider
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.biometric.BiometricType
import health.pattern.mobile.core.model.biometric.DerivationGranularity
import health.pattern.mobile.core.model.biometric.DerivationType
import health.pattern.mobile.core.model.biometric.isFor
import health.pattern.mobile.core.model.biometric.mightHaveData
import health.pattern.mobile.core.model.biometric.RollupStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.instantOfEpochMilliseconds
import health.pattern.mobile.core.time.instantOfEpochSeconds
import health.pattern.mobile.core.time.toLocalDate
import health.pattern.mobile.core.time.Now

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.ensureActive

internal class WorkoutHistoryItemProducer(
  resources: HistoryResources,
) : HistoryItemProducer(resources) {

  /**
   * Supplies the day list of the most recent week. The task path matches these days against the
   * per-day summary.
   */
  private val weekAggregator = TasksByWeekAggregator()
  private val summarizer = StepsHistorySummarizer()

  /**
   * Biometrics are checked first, so the task path never runs when both conditions hold. Neither
   * condition yields no card.
   */
  override fun produceItems(context: HistoryContext): List<HistoryItem> {
    return when {
      context.supportsBiometricsOfType(BiometricType.workout) ->
        produceBiometricsBasedItems(context)

      context.shouldShowHistoryOfTaskType(TaskType.logWorkout) ->
        produceTaskBasedItems(context)

      else -> emptyList()
    }
  }

  private fun produceBiometricsBasedItems(context: HistoryContext): List<HistoryItem> {
    return listOf(
      HistoryItem.card(
        type = HistoryCardContentType.TwoColumnData,
        builder = HistoryBuilder.Workout,
        HistoryCardViewModel(
          title = Strings.History.Workouts.title,
          model = null,
          contentProvider = HistoryCardContentProvider.Dynamic {
            // The window is seven local days inclusive: if today is the 10th, it spans the 4th
            // through the 10th.
            val todayLocalDate = Now.asLocalDate()
            val earliestLocalDate = todayLocalDate.minusDays(6)

            val rollupOrError = resources.apiClient.biometricRollup(
              groupMemberHref = context.groupMemberHref,
              biometricType = BiometricType.workout,
              derivationType = DerivationType.count,
              fromDay = earliestLocalDate,
              toDay = todayLocalDate,
              derivationGranularity = DerivationGranularity.oneDay
            )

            // The fetch above suspends, so this stops building content if the card's coroutine was
            // cancelled while waiting.
            coroutineContext.ensureActive()

            when (rollupOrError) {
              is ApiResult.Success -> {
                val rollup = rollupOrError.data

                // A rollup that cannot contain data is shown as a retryable error, not as an empty
                // card.
                if (!rollup.mightHaveData) {
                  HistoryCardContent.Error(isRetryEnabled = true)
                } else {
                  // Both sums stay null unless a workout-count series is found. Null in either sum
                  // sends the card to the Empty branch below.
                  var todaySum: Double? = null
                  var sevenDaySum: Double? = null

                  for (series in rollup.series) {
                    // Sorting newest first makes the first element the most recent day's point.
                    val sortedData = series.data.sortedByDescending { it.x }

                    if (series.isFor(BiometricType.workout, DerivationType.count)) {
                      val lastEntry = sortedData.firstOrNull()
                      // A series with no points leaves todaySum null here.
                      todaySum = lastEntry?.y

                      val todayStartTime = sortedData.firstOrNull()?.x

                      if (todayStartTime != null) {
                        // Point x values are epoch milliseconds, while rollup.modified below is
                        // read as epoch seconds.
                        val todayStartInstant = instantOfEpochMilliseconds(todayStartTime)
                        val todayStartDate = todayStartInstant.toLocalDate()

                        // The latest point is not from today, so nothing was logged today
                        if (todayStartDate != todayLocalDate) {
                          todaySum = 0.0
                        }
                      }

                      // The seven-day total adds every point of each matching series. todaySum
                      // keeps only the last matching series' value.
                      for (dataPoint in series.data) {
                        sevenDaySum = (sevenDaySum ?: 0.0) + dataPoint.y
                      }
                    }
                  }

                  // A rollup still processing shows the processing message. Otherwise the empty
                  // card has no message.
                  if (todaySum == null || sevenDaySum == null) {
                    HistoryCardContent.Empty(
                      noDataMessage =
                      if (rollup.status.matches(RollupStatus.processing)) Strings.History.Common.processing
                      else null
                    )
                  } else {
                    HistoryCardContent.Data(
                      TwoColumnDataCardContentViewModel(
                        todayData = TwoColumnDataCardContentViewModel.Data(
                          primaryText = StyledString(
                            text = StringResource.forString(
                              resources.formatters.number.integer.format(todaySum)
                            ),
                            style = resources.theme.typography.card.primaryDataEmphasized
                          ),
                          secondaryText = resources.formatters.date.dateRelativeUpToOneDay.format(todayLocalDate)
                        ),
                        sevenDayCount = TwoColumnDataCardContentViewModel.Data(
                          primaryText = StyledString(
                            text = StringResource.forString(
                              resources.formatters.number.integer.format(sevenDaySum)
                            ),
                            style = resources.theme.typography.card.secondaryDataEmphasized
                          ),
                          secondaryText = Strings.History.Common.sevenDayCount
                        ),
                        logo = resources.theme.images.icons.workout,
                        lastUpdate = resources.formatters.date.dateAndTimeRelativeUpToOneDay
                          .format(instantOfEpochSeconds(rollup.modified))
                          .let(Strings.History.Common::updated)
                      )
                    )
                  }
                }
              }
              is ApiResult.AnyError -> {
                // The failure is only logged, and the card falls back to a retryable error.
                defaultLogger?.log(
                  this@WorkoutHistoryItemProducer,
                  LogLevel.Error,
                  "Could not fetch rollup",
                  rollupOrError.error
                )
                HistoryCardContent.Error(isRetryEnabled = true)
              }
            }
          }
        )
      )
    )
  }

  private fun produceTaskBasedItems(context: HistoryContext): List<HistoryItem> {
    // Only logWorkout tasks count; with none, no card is produced.
    val tasks = context.tasks.filter { it.type.matches(TaskType.logWorkout) }

    if (tasks.isEmpty()) {
      return emptyList()
    }

    // The flag asks the summarizer to leave out empty entries. The later lookups treat every
    // summary key as a day with data.
    val summary = summarizer.summarizeMeasurementsPerDay(
      tasks = tasks,
      includeEmptyEntries = false
    )

    if (summary.isEmpty()) {
      return emptyList()
    }

    // The map was checked non-empty above, so the largest key is present. That latest day may be
    // earlier than today.
    val lastDayMeasurements = summary[summary.keys.maxOrNull()]!!
    // The card's date text is the latest start time on that day. The count is the sum of that
    // day's values.
    val lastDayMeasurementTime = lastDayMeasurements.maxOf { it.startTime }
    val lastDayMeasurementCount = lastDayMeasurements.sumOf { it.value }

    // Only one week is requested, so index 0 is that most recent week.
    val sevenDayWeek = weekAggregator.createMostRecentWeeks(1)[0]
    val sumOfMeasurements = sevenDayWeek.days.mapNotNull(
      transform = summary::get
    ).flatten().sumOf { it.value }
    // This counts the week's days that have a summary entry, not the measurements themselves.
    val sumOfDaysWithMeasurements = sevenDayWeek.days.mapNotNull(
      transform = summary::get
    ).size

    // The average is per day with data, not per seven days. For example, 6 workouts spread over 3
    // days gives 2.0. With no data days it is 0.0, which avoids dividing by zero.
    val averageMeasurementCount = when {
      sumOfDaysWithMeasurements > 0 -> sumOfMeasurements / sumOfDaysWithMeasurements.toDouble()

      else -> 0.0
    }

    // Unlike the biometric path, the content is a finished view model with no loading step and no
    // last-update line.
    return listOf(
      HistoryItem.card(
        type = HistoryCardContentType.TwoColumnData,
        builder = HistoryBuilder.Workout,
        HistoryCardViewModel(
          title = Strings.History.Workouts.title,
          model = null,
          contentProvider = TwoColumnDataCardContentViewModel(
            todayData = TwoColumnDataCardContentViewModel.Data(
              primaryText = StyledString(
                text = StringResource.forString(
                  resources.formatters.number.integer.format(lastDayMeasurementCount)
                ),
                style = resources.theme.typography.card.primaryDataEmphasized
              ),
              secondaryText = resources.formatters.date.shortDateAndTimeRelativeUpToOneDay.format(
                lastDayMeasurementTime
              )
            ),
            sevenDayCount = TwoColumnDataCardContentViewModel.Data(
              primaryText = StyledString(
                text = StringResource.forString(
                  resources.formatters.number.integer.format(averageMeasurementCount)
                ),
                style = resources.theme.typography.card.secondaryDataEmphasized
              ),
              secondaryText = Strings.History.Common.sevenDayAverage
            ),
            logo = resources.theme.images.icons.workout,
          )
        )
      )
    )
  }
}
