/*
 * Builds the sleep duration card for the history list, either from biometric rollups or, when
 * sleep-duration biometrics are not supported but record-sleep task history should be shown, by
 * delegating to the task-based sleep producer. The biometric card fetches nothing up front: its
 * dynamic content provider requests a seven-day rollup at one-day granularity. It then reduces the
 * summed sleep-duration series to a last-night value and a seven-day average, both in seconds.
 * Usable data yields a two-column card, a rollup with no usable points yields an empty card, and
 * rollups that cannot have data or failed requests yield an error card.
 */
package health.pattern.mobile.core.history.producer.top

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.builder.HistoryBuilder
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
import health.pattern.mobile.core.model.biometric.isFor
import health.pattern.mobile.core.model.biometric.mightHaveData
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.model.biometric.RollupStatus
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.durationOfSeconds
import health.pattern.mobile.core.time.instantOfEpochMilliseconds
import health.pattern.mobile.core.time.instantOfEpochSeconds
import health.pattern.mobile.core.time.toLocalDate
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

internal class SleepDurationHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    /**
     * Created once with the same resources and reused on every call that falls through to the
     * task-based branch.
     */
    private val taskBasedProducer = TaskBasedSleepHistoryItemProducer(resources)

    /**
     * The branches are tried in order, so a context supporting sleep-duration biometrics never
     * reaches the task-based producer even if it also shows record-sleep history; a context
     * supporting neither contributes no items.
     */
    override fun produceItems(context: HistoryContext): List<HistoryItem> =
        when {
            context.supportsBiometricsOfType(BiometricType.sleepDuration) -> produceBiometricsBasedItems(context)
            context.shouldShowHistoryOfTaskType(TaskType.recordSleep) -> taskBasedProducer.produceItems(context)
            else -> emptyList()
        }

    /**
     * Always returns exactly one card, and no request is made here; the rollup is fetched only
     * when the card's dynamic provider runs.
     */
    private fun produceBiometricsBasedItems(context: HistoryContext): List<HistoryItem> =
        listOf(
            HistoryItem.card(
                HistoryCardContentType.TwoColumnData,
                HistoryBuilder.SleepDuration,
                HistoryCardViewModel(
                    title = resources.strings.sleepDuration.title,
                    null,
                    contentProvider = HistoryCardContentProvider.Dynamic {
                        val currentDay = Now.asLocalDate()
                        // Both ends are inclusive, so for a current day D the request covers D-6
                        // through D, seven daily buckets.
                        val firstDay = currentDay.minusDays(6) // 7 days including current day

                        val result = resources.apiClient.biometricRollup(
                            groupMemberHref = context.groupMemberHref,
                            biometricType = BiometricType.sleepDuration,
                            derivationType = null,
                            startDate = firstDay,
                            endDate = currentDay,
                            granularity = DerivationGranularity.oneDay,
                        )
                        // The rollup call suspends; if the card's coroutine was cancelled
                        // meanwhile, this throws CancellationException so no content is built for
                        // a card that is no longer wanted.
                        coroutineContext.ensureActive()

                        when (result) {
                            is ApiResult.Success -> {
                                val rollup = result.data
                                // A rollup that cannot have data is shown as an error, unlike the
                                // empty card used later when data is possible but absent.
                                if (!rollup.mightHaveData) {
                                    HistoryCardContent.Error(null, true)
                                } else {
                                    // There might be no data points for the line item if the user doesn't have any history
                                    var average: Double? = null
                                    var lastNightValue: Double? = null
                                    rollup.series.forEach { series ->
                                        val sortedData = series.data.sortedByDescending { it.x }
                                        when {
                                            // Only the series for sleep duration with the sum
                                            // derivation is read; any other series in the rollup
                                            // is skipped.
                                            series.isFor(BiometricType.sleepDuration, DerivationType.sum) -> {
                                                // The points are sorted newest first by x, so this
                                                // takes the most recent day's y in seconds; an empty
                                                // series leaves the value null.
                                                lastNightValue = sortedData.firstOrNull()?.y
                                                val lastDate = sortedData.firstOrNull()?.x?.let { xValue ->
                                                    instantOfEpochMilliseconds(xValue).toLocalDate()
                                                }
                                                // The newest point's x is read as epoch milliseconds
                                                // and turned into a local date. If that date is, for
                                                // example, D-2 rather than today, the first column
                                                // shows zero instead of an older night's duration.
                                                if (lastDate != null && lastDate != currentDay) {
                                                    // The latest data point is not from last night, so last night counts as zero
                                                    lastNightValue = 0.0
                                                }
                                                // The average divides by the number of points
                                                // actually present, not by seven, so missing days
                                                // are skipped rather than counted as zero: points of
                                                // 25200, 28800 and 27000 seconds give 81000 / 3 =
                                                // 27000 seconds, seven and a half hours.
                                                series.data.forEach { point ->
                                                    average = (average ?: 0.0) + point.y
                                                }
                                                if (series.data.isNotEmpty()) {
                                                    average = (average ?: 0.0) / series.data.size
                                                }
                                            }
                                        }
                                    }

                                    // With a single matching series, both values are non-null
                                    // exactly when that series has at least one point, so an
                                    // absent or empty series falls through to the empty card.
                                    if (average != null && lastNightValue != null) {
                                        // Both durations are truncated to whole seconds by toLong
                                        // before formatting; the updated timestamp reads
                                        // rollup.modified as epoch seconds, whereas point x values
                                        // are epoch milliseconds.
                                        HistoryCardContent.Data(
                                            TwoColumnDataCardContentViewModel(
                                                null,
                                                first = TwoColumnDataCardContentViewModel.Data(
                                                    data = StyledString(
                                                        resources.formatters.duration.styledBriefHoursAndMinutes.format(durationOfSeconds(lastNightValue!!.toLong())),
                                                        resources.theme.typography.card.primaryData,
                                                        resources.theme.typography.card.primaryDataEmphasized,
                                                    ),
                                                    detail = resources.strings.sleepDuration.lastNightLabel,
                                                ),
                                                second = TwoColumnDataCardContentViewModel.Data(
                                                    data = StyledString(
                                                        resources.formatters.duration.styledBriefHoursAndMinutes.format(durationOfSeconds(average!!.toLong())),
                                                        resources.theme.typography.card.secondaryData,
                                                        resources.theme.typography.card.secondaryDataEmphasized,
                                                    ),
                                                    detail = resources.strings.common.sevenDayAverage,
                                                ),
                                                image = resources.theme.images.icons.sleepDuration,
                                                timestamp = resources.strings.common.updated(
                                                    resources.formatters.date.dateAndTimeRelativeUpToOneDay.format(
                                                        instantOfEpochSeconds(rollup.modified),
                                                    )
                                                ),
                                                null,
                                            )
                                        )
                                    } else {
                                        // Reached when the rollup may have data but none was
                                        // usable. While the rollup status matches processing, the
                                        // default processing message is shown; otherwise no custom
                                        // message is given.
                                        HistoryCardContent.Empty(
                                            customMessage = if (rollup.status.matches(
                                                RollupStatus.processing)) resources.strings.common.defaultProcessingMessage else null,
                                        )
                                    }
                                }
                            }
                            is ApiResult.AnyError -> {
                                // Any API error is logged with this producer as the source and
                                // shown as the same error content used for rollups without data.
                                defaultLogger?.log(this@SleepDurationHistoryItemProducer, message = "Could not fetch rollup",  throwable = result.error, level = LogLevel.Error)
                                HistoryCardContent.Error(null, true)
                            }
                        }
                    },
                )
            )
        )
}
