/*
 * Produces the sleep regularity index card, but only for contexts whose measurement types include
 * that index. The request runs inside the card's dynamic content provider, which fetches a 45-day
 * regularity rollup and picks the series whose id is ROLLUP_SERIES_ID. It shows that series'
 * newest score with the score's time, and the preceding score as the previous weekly score when
 * one exists. Rollups that cannot have data and failed requests produce an error card, while a
 * missing or empty series produces an empty card.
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
import health.pattern.mobile.core.model.biometric.RollupStatus
import health.pattern.mobile.core.model.biometric.mightHaveData
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.instantOfEpochMilliseconds
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

internal class SleepRegularityIndexHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // The check uses the context's measurement types, not biometric support; without this type
        // the producer contributes no card and makes no request.
        if (!context.types.contains(MeasurementType.sleepRegularityIndex)) {
            return emptyList()
        }

        return listOf(
            HistoryItem.card(
                HistoryCardContentType.TwoColumnData,
                HistoryBuilder.SleepRegularityIndex,
                HistoryCardViewModel(
                    title = resources.strings.sleepRegularity.title,
                    null,
                    contentProvider = HistoryCardContentProvider.Dynamic {
                        val currentDay = Now.asLocalDate()
                        // Inclusive range: for a current day D it spans D-44 through D.
                        val firstDay = currentDay.minusDays(44) // 45 days including the current day

                        val result = resources.apiClient.sleepRegularityIndexRollup(
                            groupMemberHref = context.groupMemberHref,
                            startDate = firstDay,
                            endDate = currentDay,
                        )
                        // Cancellation during the suspended request throws here, before any
                        // content is built from a stale result.
                        coroutineContext.ensureActive()

                        when (result) {
                            is ApiResult.Success -> {
                                val rollup = result.data
                                // A rollup that cannot have data is an error; the empty card is
                                // kept for the case where data is possible but missing.
                                if (!rollup.mightHaveData) {
                                    HistoryCardContent.Error(null, true)
                                } else {
                                    // There might be no data points for the line item if the user doesn't have any history
                                    rollup.series.firstOrNull {
                                        // Only the series with this id is read. If it is absent or
                                        // has no points, the chain yields null and the elvis
                                        // branch below builds the empty card.
                                        it.id == ROLLUP_SERIES_ID
                                    }?.data?.takeIf { it.isNotEmpty() }?.let { data ->
                                        val poppedData = data.sortedByDescending { it.x }

                                        // Index 0 cannot fail because takeIf has already dropped
                                        // empty lists. After the descending sort by x it is the
                                        // newest score, and its x is read as epoch milliseconds
                                        // for the detail text.
                                        val sriValue = poppedData[0]
                                        val firstDatapoint = TwoColumnDataCardContentViewModel.Data(
                                            data = StyledString(
                                                resources.strings.nonLocalized(resources.formatters.number.integer.format(sriValue.y)),
                                                resources.theme.typography.card.primaryDataEmphasized,
                                            ),
                                            detail = resources.formatters.date.dateAndTimeRelativeUpToOneDay.format(instantOfEpochMilliseconds(sriValue.x)),
                                        )

                                        // With a single point the second column is null rather
                                        // than a placeholder. Otherwise the second-newest score
                                        // fills it: points at D-14, D-7 and D show D's score first
                                        // and D-7's second.
                                        val secondDatapoint = poppedData.getOrNull(1)?.let { otherSriValue ->
                                            TwoColumnDataCardContentViewModel.Data(
                                                data = StyledString(
                                                    resources.strings.nonLocalized(resources.formatters.number.integer.format(otherSriValue.y)),
                                                    resources.theme.typography.card.secondaryDataEmphasized,
                                                ),
                                                detail = resources.strings.sleepRegularity.previousWeeklyScore,
                                            )
                                        }

                                        // Unlike the sleep duration card, no updated timestamp is
                                        // passed; the first column's detail already carries the
                                        // newest score's time.
                                        HistoryCardContent.Data(
                                            TwoColumnDataCardContentViewModel(
                                                null,
                                                first = firstDatapoint,
                                                second = secondDatapoint,
                                                image = resources.theme.images.icons.sleepRegularity,
                                                null,
                                                null,
                                            )
                                        )
                                    } ?: HistoryCardContent.Empty(
                                        customMessage = if (rollup.status.matches(
                                            RollupStatus.processing)) resources.strings.common.defaultProcessingMessage else null,
                                    )
                                }
                            }

                            is ApiResult.AnyError -> {
                                // Any API error is logged with this producer as the source and
                                // rendered as the same error content used for rollups without
                                // data.
                                defaultLogger?.log(this@SleepRegularityIndexHistoryItemProducer, message = "Could not fetch rollup",  throwable = result.error, level = LogLevel.Error)
                                HistoryCardContent.Error(null, true)
                            }
                        }
                    },
                )
            )
        )
    }

    companion object {
        /**
         * The series id looked up in the regularity rollup response; series with any other id are
         * ignored.
         */
        const val ROLLUP_SERIES_ID = "sri"
    }
}
