/*
 * Builds the single heart rate card for the history screen, or no card at all. When heart rate
 * biometrics are supported, the card is returned at once and its content is loaded later from a
 * one-day biometric rollup, showing mean and max. Otherwise, if check-HR tasks are shown, the card
 * is filled right away with the newest task measurement and its rhythm. Both paths use the same
 * TwoColumnData layout, HistoryBuilder.HeartRate and the same title, so only the content source
 * differs.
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
import health.pattern.mobile.core.model.biometric.mightHaveData
import health.pattern.mobile.core.model.biometric.isFor
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.data.HeartRhythm
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.model.ui.userFacingString
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.instantOfEpochSeconds
import health.pattern.mobile.core.time.Now
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext
import org.threeten.bp.Instant

class HeartRateHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    /**
     * The biometrics check comes first, so a context that supports both sources gets only the
     * rollup-backed card and never the task-based one.
     */
    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        return if (context.supportsBiometricsOfType(BiometricType.heartRate)) {
            produceBiometricsBasedItems(context)
        } else if (context.shouldShowHistoryOfTaskType(TaskType.checkHR)) {
            produceTaskBasedItems(context)
        } else {
            emptyList()
        }
    }

    /**
     * Folds over all tasks to keep the newest heart rate reading. The accumulator holds start
     * time, value and rhythm, and stays null until a usable reading is found. If no check-HR task
     * has a heart rate measurement with a userValue, the fold ends with null and the method
     * returns an empty list.
     */
    private fun produceTaskBasedItems(context: HistoryContext): List<HistoryItem> {
        // Show only the latest value
        val latest = context.tasks.fold(null as Triple<Instant, Double, HeartRhythm?>?) { latest, task ->
            if (task.type.matches(TaskType.checkHR)) {
                // Only the first heart rate measurement of each task is considered. A task without
                // one leaves the accumulator unchanged through the trailing elvis.
                task.measurements.firstOrNull { it.type.matches(MeasurementType.heartRate) }?.let { hr ->
                    val value = hr.userValue ?: return@fold latest
                    // With readings at 09:00 and 10:00 in either order, 10:00 wins. On equal start
                    // times the reading seen first is kept, because the check uses >=.
                    if (latest != null && latest.first >= hr.startTime) {
                        // We already have a more recent value
                        return@fold latest
                    }
                    // The rhythm comes from the same task as the chosen reading, using its first
                    // heart rhythm measurement, parsed by enum constant name.
                    val rhythm = task.measurements.firstOrNull { it.type.matches(MeasurementType.heartRhythm) }?.let {
                        // Missing text falls back to a string that is not a constant name, and any
                        // name that does not match makes valueOf throw. Either way the rhythm
                        // becomes null instead of failing the card.
                        try {
                            HeartRhythm.valueOf(it.text ?: "")
                        } catch (_: Exception) {
                            null
                        }
                    }
                    Triple(hr.startTime, value, rhythm)
                } ?: return@fold latest
            } else {
                latest
            }
        } ?: return emptyList()

        // The label under the value is the reading's start time, formatted relative to now for up
        // to one day.
        val time = resources.formatters.date.shortDateAndTimeRelativeUpToOneDay.format(latest.first)
        val value = StyledString(
            Strings.Common.Value.styledHeartRate(latest.second),
            resources.theme.typography.card.primaryData,
            resources.theme.typography.card.primaryDataEmphasized,
        )
        // With no parsed rhythm this stays null, so the second column is left out. Otherwise the
        // rhythm is shown without label text.
        val rhythm = latest.third?.let {
            TwoColumnDataCardContentViewModel.Data(
                value = StyledString(it.userFacingString, resources.theme.typography.card.secondaryDataEmphasized),
                label = StringResource.forString(""),
            )
        }
        // The positional arguments are: a null, the heart rate with its time as the first column,
        // the optional rhythm column, the heart rate icon, then two nulls.
        val contentViewModel = TwoColumnDataCardContentViewModel(
            null,
            TwoColumnDataCardContentViewModel.Data(
                value = value,
                label = time,
            ),
            rhythm,
            resources.theme.images.icons.heartRate,
            null,
            null,
        )
        return listOf(
            HistoryItem.card(
                HistoryCardContentType.TwoColumnData,
                HistoryBuilder.HeartRate,
                HistoryCardViewModel(
                    Strings.History.HeartRate.title,
                    null,
                    content = contentViewModel,
                ),
            )
        )
    }

    /**
     * No network work happens here. The suspend lambda is wrapped in
     * HistoryCardContentProvider.Dynamic, so the caller receives the card at once and the rollup
     * is fetched when that content is requested.
     */
    private fun produceBiometricsBasedItems(context: HistoryContext): List<HistoryItem> {
        // Requests the latest rollup over yesterday through today. ensureActive right after the
        // call makes a cancelled coroutine throw instead of building content that nobody will
        // show.
        val cardContent: suspend () -> HistoryCardContent = {
            val now = Now.asLocalDate()
            val result = resources.apiClient.biometricRollup(
                context.groupMemberHref,
                BiometricType.heartRate,
                null,
                startDate = now.minusDays(1),
                endDate = now,
                granularity = DerivationGranularity.latest,
            )
            coroutineContext.ensureActive()
            when (result) {
                is ApiResult.Success -> {
                    val rollup = result.data
                    // A rollup that reports no possible data gets the same Error(null, true)
                    // content as a failed request.
                    if (!rollup.mightHaveData) {
                        HistoryCardContent.Error(null, true)
                    } else {
                        // A later matching series replaces an earlier one
                        var firstValue: Double? = null
                        // Mean feeds the first column and max the second. From each matching
                        // series only the y of its first data point is used, which may itself be
                        // null.
                        var secondValue: Double? = null
                        for (series in rollup.series) {
                            if (series.isFor(BiometricType.heartRate, DerivationType.mean)) {
                                firstValue = series.data.firstOrNull()?.y
                            } else if (series.isFor(BiometricType.heartRate, DerivationType.max)) {
                                secondValue = series.data.firstOrNull()?.y
                            }
                        }
                        // If either value is missing, the card shows Empty content. The processing
                        // text is passed only while the rollup status is processing, and null
                        // otherwise.
                        if (firstValue == null || secondValue == null) {
                            HistoryCardContent.Empty(
                                if (rollup.status.matches(RollupStatus.processing)) {
                                    Strings.History.Common.processing
                                } else null
                            )
                        } else {
                            // Mean is styled as primary data and max as secondary data, which
                            // makes the average the dominant figure.
                            val firstValueString = StyledString(
                                Strings.Common.Value.styledHeartRate(firstValue),
                                resources.theme.typography.card.primaryData,
                                resources.theme.typography.card.primaryDataEmphasized,
                            )
                            val secondValueString = StyledString(
                                Strings.Common.Value.styledHeartRate(secondValue),
                                resources.theme.typography.card.secondaryData,
                                resources.theme.typography.card.secondaryDataEmphasized,
                            )
                            // Unlike the task-based card, the fifth argument is filled here with
                            // the rollup's modified time, converted from epoch seconds to an
                            // Instant and formatted relative to now for up to one day.
                            val contentViewModel = TwoColumnDataCardContentViewModel(
                                null,
                                TwoColumnDataCardContentViewModel.Data(
                                    value = firstValueString,
                                    label = Strings.History.Common.average,
                                ),
                                TwoColumnDataCardContentViewModel.Data(
                                    value = secondValueString,
                                    label = Strings.History.Common.max,
                                ),
                                resources.theme.images.icons.heartRate,
                                resources.formatters.date.dateAndTimeRelativeUpToOneDay.format(
                                    rollup.modified.instantOfEpochSeconds()
                                ),
                                null,
                            )
                            HistoryCardContent.Data(contentViewModel)
                        }
                    }
                }
                is ApiResult.AnyError -> {
                    // defaultLogger is nullable, so nothing is logged when none is set. The user
                    // still sees the error content either way.
                    defaultLogger?.log(
                        this@HeartRateHistoryItemProducer,
                        LogLevel.Error,
                        "Could not fetch rollup",
                        result.error,
                    )
                    HistoryCardContent.Error(null, true)
                }
            }
        }
        return listOf(
            HistoryItem.card(
                HistoryCardContentType.TwoColumnData,
                HistoryBuilder.HeartRate,
                HistoryCardViewModel(
                    Strings.History.HeartRate.title,
                    null,
                    content = HistoryCardContentProvider.Dynamic(cardContent),
                ),
            )
        )
    }
}
