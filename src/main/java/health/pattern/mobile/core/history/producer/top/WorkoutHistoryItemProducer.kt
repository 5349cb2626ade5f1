/*
 * Builds the workout card for the history screen from one of two data sources. When the context
 * supports workout biometrics, it returns one card whose content comes later from a suspend
 * builder. That builder requests a seven-day daily count rollup and turns it into today's count
 * and the seven-day sum, or into an empty or error state. Otherwise, if workout-log task history
 * should be shown, it summarizes those tasks per day and builds the card at once. That card shows
 * the latest day's total and an average over the days of the current week that have entries.
 */
package health.pattern.mobile.core.history.producer.top

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.helper.StepsHistorySummarizer
import health.pattern.mobile.core.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.HistoryCardContent
import health.pattern.mobile.core.history.item.card.HistoryCardContentProvider
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.biometric.BiometricType
import health.pattern.mobile.core.model.biometric.DerivationGranularity
import health.pattern.mobile.core.model.biometric.DerivationType
import health.pattern.mobile.core.model.biometric.RollupStatus
import health.pattern.mobile.core.model.biometric.isFor
import health.pattern.mobile.core.model.biometric.mightHaveData
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.instantOfEpochMilliseconds
import health.pattern.mobile.core.time.instantOfEpochSeconds
import health.pattern.mobile.core.time.toLocalDate

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.ensureActive

class WorkoutHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    private val weekAggregator = TasksByWeekAggregator()
    /**
     * Groups workout-log tasks into per-day lists, which are later looked up by the week
     * aggregator's days.
     */
    private val summarizer = StepsHistorySummarizer()

    /**
     * Biometrics are checked first, so a context that supports workout biometrics never gets the
     * task-based card, even when task history is enabled; with neither, no item is produced.
     */
    override fun produceItems(context: HistoryContext): List<HistoryItem> =
        if (context.supportsBiometricsOfType(BiometricType.workout)) {
            produceBiometricsBasedItems(context)
        } else if (context.shouldShowHistoryOfTaskType(TaskType.logWorkout)) {
            produceTaskBasedItems(context)
        } else {
            emptyList()
        }

    private fun produceBiometricsBasedItems(context: HistoryContext): List<HistoryItem> {
        // The fetch is wrapped in a suspend lambda and handed to the card through a dynamic
        // content provider, so building the item list sends no request. The window is today and
        // the six days before it: run on the 10th, it asks for the 4th through the 10th, one point
        // per day.
        val builder: suspend () -> HistoryCardContent = {
            val endDate = Now.asLocalDate()
            val startDate = endDate.minusDays(6)

            val response = resources.apiClient.biometricRollup(
                context.groupMemberHref,
                biometricType = BiometricType.workout,
                derivationType = DerivationType.count,
                startDate,
                endDate,
                granularity = DerivationGranularity.oneDay
            )
            coroutineContext.ensureActive()

            when (response) {
                is ApiResult.Success -> {
                    // Reached only after ensureActive, so a load cancelled during the request
                    // throws instead of producing content.
                    val rollup = response.data

                    // A rollup that reports it cannot have data is shown as a retryable error
                    // rather than an empty card.
                    if (!rollup.mightHaveData) {
                        HistoryCardContent.Error(null, retryable = true)
                    } else {
                        // Both stay null unless a workout count series is found; they are changed
                        // inside the forEach lambda, which is why later reads use !! instead of
                        // smart casts.
                        var sevenDayTotalLatestData: Double? = null
                        var todayData: Double? = null

                        // Each series is sorted newest first by x, so its first point is the most
                        // recent day.
                        rollup.series.forEach { series ->
                            val orderedData = series.data.sortedByDescending { it.x }

                            if (series.isFor(BiometricType.workout, DerivationType.count)) {
                                // If several series match, the last one's newest point sets
                                // today's value, while the total below adds up every matching
                                // series.
                                todayData = orderedData.firstOrNull()?.y

                                // The newest point is not from today, so nothing was counted today
                                val firstSeriesDate = orderedData.firstOrNull()?.x
                                // x is read as epoch milliseconds and compared, as a local date,
                                // with today's date.
                                if (firstSeriesDate != null && instantOfEpochMilliseconds(firstSeriesDate).toLocalDate() != endDate) {
                                    todayData = 0.0
                                }

                                // The nullable accumulator starts from the running total, so the
                                // first matching series with points turns null into a number;
                                // daily counts 2, 0 and 1 give 3.0. A matching series with no
                                // points leaves the total null.
                                sevenDayTotalLatestData = series.data.fold(sevenDayTotalLatestData) { acc: Double?, dataPoint ->
                                    (acc ?: 0.0) + dataPoint.y
                                }
                            }
                        }

                        // A missing value means no usable workout series, so the card shows an
                        // empty state, with the processing message only while the rollup status is
                        // processing.
                        if (sevenDayTotalLatestData == null || todayData == null) {
                            val message = if (rollup.status.matches(RollupStatus.processing)) {
                                resources.strings.common.defaultProcessingMessage
                            } else {
                                null
                            }
                            HistoryCardContent.Empty(message)
                        } else {
                            val todayRounded = resources.formatters.number.integer.format(todayData!!)
                            val todayValue =
                                StyledString(
                                    resources.strings.nonLocalized(todayRounded),
                                    resources.theme.typography.card.primaryDataEmphasized
                                )
                            // The second column shows the seven-day sum from the fold, formatted
                            // as an integer and labelled with the seven-day count string.
                            val average = resources.formatters.number.integer.format(sevenDayTotalLatestData!!)
                            val weekAverage =
                                StyledString(
                                    resources.strings.nonLocalized(average),
                                    resources.theme.typography.card.secondaryDataEmphasized
                                )

                            // modified is read as epoch seconds, unlike the millisecond x values
                            // of the data points.
                            val dataUpdated = resources.formatters.date.dateAndTimeRelativeUpToOneDay.format(instantOfEpochSeconds(rollup.modified))
                            val updateText = resources.strings.common.updated(dataUpdated)

                            val todayDate = resources.formatters.date.dateRelativeUpToOneDay.format(endDate)
                            val sevenDaysText = resources.strings.common.sevenDayCount

                            val model =
                                TwoColumnDataCardContentViewModel(
                                    null,
                                    first = TwoColumnDataCardContentViewModel.Data(todayValue, todayDate),
                                    second = TwoColumnDataCardContentViewModel.Data(weekAverage, sevenDaysText),
                                    image = resources.theme.images.icons.workout,
                                    timestamp = updateText,
                                    null
                                )

                            HistoryCardContent.Data(model)
                        }
                    }
                }
                is ApiResult.AnyError -> {
                    // Request failures are logged and shown as retryable errors, the same way as a
                    // rollup without data.
                    defaultLogger?.log(this, LogLevel.Error, "Could not fetch rollup", response.error)
                    HistoryCardContent.Error(null, retryable = true)
                }
            }
        }

        return listOf(
            HistoryItem.card(
                cardType = HistoryCardContentType.TwoColumnData,
                drillDown = HistoryBuilder.Workout,
                viewModel = HistoryCardViewModel(
                    title = resources.strings.workout.title,
                    null,
                    contentProvider = HistoryCardContentProvider.Dynamic(builder)
                )
            )
        )
    }

    private fun produceTaskBasedItems(context: HistoryContext): List<HistoryItem> {
        // This path sends no request and uses only the tasks already in the context; it returns no
        // card when none are workout logs or none summarize into a day.
        val tasksOfType = context.tasks.filter { it.type.matches(TaskType.logWorkout) }
        if (tasksOfType.isEmpty()) {
            return emptyList()
        }

        val productionTasks = summarizer.summarizeMeasurementsPerDay(tasksOfType, terminalOnly = false)
        if (productionTasks.isEmpty()) {
            return emptyList()
        }

        // The map is non-empty here, so maxOrNull finds a key and the lookup cannot be null; the
        // greatest key is taken as the latest day.
        val latestDateTasks = productionTasks[productionTasks.keys.maxOrNull()]!!
        // The displayed date is the latest start time among that day's tasks.
        val date = latestDateTasks.maxOf { it.startTime }

        // The first column sums every task value on that latest day, which may fall outside the
        // current week.
        val latestDateTotal = latestDateTasks.fold(initial = 0.0) { acc, task -> acc + task.value }

        // Only the most recent week is requested, so index 0 is that week.
        val week = weekAggregator.createMostRecentWeeks(1)[0]
        var totalDaysInWeek = 0
        // Days with no entry add nothing and are not counted, so the average covers only days with
        // data: entries totalling 3 and 5 on two days give 8 / 2 = 4, not 8 / 7. A day whose tasks
        // sum to zero still counts.
        val weekTotal = week.days.fold(initial = 0.0) { acc, day ->
            val dailyTasks = productionTasks[day]
            if (dailyTasks == null) {
                acc
            } else {
                totalDaysInWeek++
                acc + dailyTasks.fold(initial = 0.0) { acc2, task -> acc2 + task.value }
            }
        }
        // With no entries this week, the average is 0 rather than a division by zero.
        val weekAverage = if (totalDaysInWeek > 0) weekTotal / totalDaysInWeek else 0.0

        val formattedLatestDate = resources.formatters.date.shortDateAndTimeRelativeUpToOneDay.format(date)
        val formattedLatestDateTotal = resources.formatters.number.integer.format(latestDateTotal)
        val latestDateTotalValue =
            StyledString(
                resources.strings.nonLocalized(formattedLatestDateTotal),
                resources.theme.typography.card.primaryDataEmphasized
            )

        var formattedAverage = resources.formatters.number.integer.format(weekAverage)
        val averageValue =
            StyledString(
                resources.strings.nonLocalized(formattedAverage),
                resources.theme.typography.card.secondaryDataEmphasized
            )

        // Unlike the biometric card, this content is computed now and carries no update timestamp.
        val viewModel =
            TwoColumnDataCardContentViewModel(
                null,
                first = TwoColumnDataCardContentViewModel.Data(latestDateTotalValue, formattedLatestDate),
                second = TwoColumnDataCardContentViewModel.Data(averageValue, resources.strings.common.sevenDayAverage),
                image = resources.theme.images.icons.workout,
                timestamp = null,
                null
            )

        return listOf(
            HistoryItem.card(
                cardType = HistoryCardContentType.TwoColumnData,
                drillDown = HistoryBuilder.Workout,
                viewModel = HistoryCardViewModel(
                    title = resources.strings.workout.title,
                    null,
                    dataViewModel = viewModel
                )
            )
        )
    }
}
