/*
 * Produces the sleep-duration history card, preferring biometric data over recorded sleep tasks.
 * When the context supports sleep-duration biometrics, it returns a card whose content is built
 * lazily by a dynamic provider. That provider fetches a one-day rollup for the last seven days
 * when it is evaluated, not when produceItems runs. From the sum series it takes last night's
 * duration and the mean of the returned days, and shows them with the rollup's modified time.
 * Failed fetches and rollups that cannot have data become error content with drill-down. Missing
 * values become empty content, with a processing message while the rollup is still being computed.
 * Without biometric support, the task-based producer handles the card when sleep task history
 * should be shown.
 */
package health.pattern.mobile.core.feature.history.producer.top

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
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
import health.pattern.mobile.core.model.biometric.RollupStatus
import health.pattern.mobile.core.model.biometric.isFor
import health.pattern.mobile.core.model.biometric.mightHaveData
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.durationOfSeconds
import health.pattern.mobile.core.time.instantOfEpochMilliseconds
import health.pattern.mobile.core.time.instantOfEpochSeconds
import health.pattern.mobile.core.time.toLocalDate

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

class SleepDurationHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {
    /**
     * Created once and reused for every context that falls back to sleep tasks.
     */
    private val taskBasedProducer = TaskBasedSleepHistoryItemProducer(resources)

    /**
     * Order matters: biometric support wins even when sleep task history could also be shown.
     */
    override fun produceItems(context: HistoryContext): List<HistoryItem> = when {
        context.supportsBiometricsOfType(BiometricType.sleepDuration) -> produceBiometricsBasedItems(context)
        context.shouldShowHistoryOfTaskType(TaskType.recordSleep) -> taskBasedProducer.produceItems(context)
        else -> listOf()
    }

    private fun produceBiometricsBasedItems(context: HistoryContext): List<HistoryItem> {
        val contentProvider = HistoryCardContentProvider.Dynamic {
            // The window is inclusive: if today is the 10th, start is the 4th, and the 4th through
            // the 10th makes seven days.
            val today = Now.asLocalDate()
            // Fetch the last seven days, including today.
            val start = today.minusDays(6)
            val rollupResponse = resources.apiClient.biometricRollup(
                context.groupMemberHref,
                BiometricType.sleepDuration,
                null,
                startDate = start, endDate = today,
                granularity = DerivationGranularity.oneDay,
            )
            // The rollup call suspends, so this throws if the coroutine was cancelled meanwhile,
            // before any content is built from the response.
            coroutineContext.ensureActive()
            when (rollupResponse) {
                is ApiResult.Success -> {
                    val rollup = rollupResponse.data
                    // A rollup that cannot hold data is shown as an error with drill-down enabled,
                    // not as empty content.
                    if (!rollup.mightHaveData) {
                        return@Dynamic HistoryCardContent.Error(null, drillDown = true)
                    }

                    var lastNightDuration: Double? = null
                    var weeklyAverageDuration: Double? = null
                    for (series in rollup.series) {
                        // Sorting newest first makes the first point the most recent day.
                        val dataPoints = series.data.sortedByDescending { it.x }
                        // Only the sleep-duration series derived as a sum is used; other series in
                        // the rollup are ignored.
                        if (series.isFor(BiometricType.sleepDuration, DerivationType.sum)) {
                            lastNightDuration = dataPoints.firstOrNull()?.y

                            // Just in case we didn't get data for today.
                            val latest = dataPoints.firstOrNull()?.x
                            // Point x values are epoch milliseconds. If the newest point falls on
                            // an earlier local date than today, last night is shown as zero
                            // instead of an older night's value.
                            if (latest != null && latest.instantOfEpochMilliseconds().toLocalDate() != today) {
                                lastNightDuration = 0.0
                            }

                            // The mean divides by the number of points returned, not by seven. For
                            // example, points of 25200, 28800 and 27000 seconds sum to 81000, and
                            // 81000 / 3 = 27000 s, which is 7.5 hours.
                            for (point in series.data) {
                                weeklyAverageDuration = (weeklyAverageDuration ?: 0.0) + point.y
                            }
                            if (series.data.isNotEmpty()) {
                                weeklyAverageDuration = (weeklyAverageDuration ?: 0.0) / series.data.size
                            }
                        }
                    }

                    // Both stay null when no matching series exists. The average also stays null
                    // when the matching series has no points, so these cases show empty content.
                    if (weeklyAverageDuration == null || lastNightDuration == null) {
                        return@Dynamic HistoryCardContent.Empty(
                            message = if (rollup.status.matches(RollupStatus.processing)) Strings.History.Common.processing else null,
                        )
                    }

                    // y is treated as seconds, and toLong drops any fractional second before
                    // formatting.
                    val lastNightStyledDuration = StyledString(
                        resources.formatters.duration.styledBriefHoursAndMinutes.format(
                            durationOfSeconds(lastNightDuration.toLong())
                        ),
                        resources.theme.typography.card.primaryData,
                        resources.theme.typography.card.primaryDataEmphasized,
                    )
                    val sevenDayStyledDuration = StyledString(
                        resources.formatters.duration.styledBriefHoursAndMinutes.format(
                            durationOfSeconds(weeklyAverageDuration.toLong())
                        ),
                        resources.theme.typography.card.secondaryData,
                        resources.theme.typography.card.secondaryDataEmphasized,
                    )
                    // Unlike point x values, the rollup's modified time is read as epoch seconds.
                    val lastUpdatedTime = resources.formatters.date.dateAndTimeRelativeUpToOneDay.format(
                        rollup.modified.instantOfEpochSeconds()
                    )

                    // No status arrow is shown, because nothing here compares against a baseline.
                    val content = TwoColumnDataCardContentViewModel(
                        status = null,
                        first = TwoColumnDataCardContentViewModel.Data(
                            value = lastNightStyledDuration,
                            label = Strings.History.SleepDuration.lastNight,
                        ),
                        second = TwoColumnDataCardContentViewModel.Data(
                            value = sevenDayStyledDuration,
                            label = Strings.History.Common.sevenDayAverage,
                        ),
                        icon = resources.theme.images.icons.sleepDuration,
                        dateLabel = Strings.History.Common.updated(lastUpdatedTime),
                        null,
                    )
                    HistoryCardContent.Data(content)
                }

                is ApiResult.AnyError -> {
                    // The logger is optional, so when it is unset the failure goes unlogged; error
                    // content is returned either way.
                    defaultLogger?.log(
                        this@SleepDurationHistoryItemProducer,
                        LogLevel.Error,
                        "Could not fetch rollup",
                        rollupResponse.error,
                    )
                    HistoryCardContent.Error(null, drillDown = true)
                }
            }
        }

        // The card is returned right away with the provider as its content; tapping it opens the
        // sleep-duration history.
        return listOf(
            HistoryItem.card(
                contentType = HistoryCardContentType.TwoColumnData,
                onClick = HistoryBuilder.SleepDuration,
                model = HistoryCardViewModel(
                    title = Strings.History.SleepDuration.title,
                    null,
                    content = contentProvider,
                )
            )
        )
    }
}
