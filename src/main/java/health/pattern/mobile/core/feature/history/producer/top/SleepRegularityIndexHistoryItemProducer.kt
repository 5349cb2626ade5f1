/*
 * Builds the single top history card for the sleep regularity index, and only when that
 * measurement type is in the requested context. The card is returned at once, but its content
 * comes from a Dynamic provider that later asks the API client for a rollup covering a trailing
 * window ending today. The rollup is then mapped to error, empty or two-column data content. The
 * newest point becomes the emphasized primary value with a relative date legend, and the
 * next-newest, if any, becomes the secondary value. A failed fetch is logged and becomes the
 * default error content.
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
import health.pattern.mobile.core.model.biometric.RollupStatus
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.instantOfEpochMilliseconds
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

/** Top history item for SRI. Shows latest value and score. Empty state if no data is available. */
class SleepRegularityIndexHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {
    /**
     * Returns either an empty list or exactly one card; no network work happens here, only inside
     * the provider lambda when the card's content is requested.
     */
    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // Only create items if the SRI type has been requested.
        if (context.types.contains(MeasurementType.sleepRegularityIndex).not()) return emptyList()

        // Dynamic card content that queries for data.
        val dynamicCardContentProvider = HistoryCardContentProvider.Dynamic {
            // Retrieve one SRI rollup.
            val endDate = Now.asLocalDate()
            // The window ends today and starts 44 days earlier; if today were day 50 of a year,
            // the start would be day 6.
            val startDate = endDate.minusDays(44)
            // The request is scoped to the group member in the context; its result is a
            // success-or-error wrapper rather than a thrown failure.
            val rollupResult = resources.apiClient.sleepRegularityIndexRollup(context.groupMemberHref, startDate, endDate)
            // Checks for cancellation after the request returns, so a card whose content is no
            // longer wanted throws CancellationException here instead of building content.
            coroutineContext.ensureActive()

            // The value of this when is the lambda's result, so every branch must end in a
            // HistoryCardContent.
            when (rollupResult) {
                is ApiResult.Success -> {
                    // The rollup carries a data-availability flag, a processing status and a list
                    // of series matched by id below.
                    val rollup = rollupResult.data

                    // When the rollup says no data can exist, the card shows the default error
                    // message rather than the empty state.
                    if (rollup.mightHaveData.not()) {
                        // No data can be available, return an error.
                        HistoryCardContent.Error(null, useDefaultMessage = true)
                    } else {
                        // There could be data available.
                        val sriSeries = rollup.series.firstOrNull { it.id == ROLLUP_SERIES_ID }

                        // A missing series and a series with no points are treated alike, as the
                        // empty state.
                        if (sriSeries == null || sriSeries.data.isEmpty()) {
                            // No data available.
                            HistoryCardContent.Empty(
                                if (rollup.status.matches(RollupStatus.processing)) {
                                    // An empty series while the rollup is still processing shows
                                    // the processing message instead of a plain empty state.
                                    Strings.History.Common.processing
                                } else {
                                    // Any other status passes no message to the empty content.
                                    null
                                },
                            )
                        } else {
                            // Sort data points descending on date.
                            val sortedData = sriSeries.data.sortedByDescending { it.x }

                            // Primary data point.
                            val primaryDataPoint = sortedData[0]
                            // Index 0 is valid because the series was checked non-empty; after the
                            // descending sort on x (epoch milliseconds) it is the newest point.
                            val primaryData = TwoColumnDataCardContentViewModel.Data(
                                primaryDataPoint =
                                    resources.formatters.number.integer.format(primaryDataPoint.y)
                                        .let { StringResource.forString(it) }
                                        .let {
                                            // The whole integer-formatted value uses the
                                            // emphasized primary style; no tag style is set, so
                                            // nothing inside the text is styled differently.
                                            StyledString(
                                                value = it,
                                                baseStyle = resources.theme.typography.card.primaryDataEmphasized,
                                            )
                                        },
                                legendDataPoint = resources.formatters.date.dateAndTimeRelativeUpToOneDay.format(
                                    primaryDataPoint.x.instantOfEpochMilliseconds(),
                                ),
                            )

                            // Secondary data point.
                            val secondaryData = sortedData
                                .getOrNull(1)
                                ?.let { secondaryDataPoint ->
                                    TwoColumnDataCardContentViewModel.Data(
                                        primaryDataPoint =
                                            resources.formatters.number.integer.format(secondaryDataPoint.y)
                                                .let { StringResource.forString(it) }
                                                .let {
                                                    // The second-newest point's legend is a fixed
                                                    // string, not its date, and the card keeps a single
                                                    // column of data when only one point exists.
                                                    StyledString(
                                                        value = it,
                                                        baseStyle = resources.theme.typography.card.secondaryDataEmphasized,
                                                    )
                                                },
                                        legendDataPoint = Strings.History.SleepRegularity.previousWeeklyScore,
                                    )
                                }

                            // The positional nulls fill the constructor slots around the named
                            // arguments; only the primary and secondary data and the icon carry
                            // values here.
                            val cardViewModel = TwoColumnDataCardContentViewModel(
                                null,
                                primaryData = primaryData,
                                secondaryData = secondaryData,
                                icon = resources.theme.images.icons.sleepRegularity,
                                null,
                                null,
                            )

                            // Successful content wraps the two-column view model built above.
                            HistoryCardContent.Data(cardViewModel)
                        }
                    }
                }

                is ApiResult.AnyError -> {
                    // Rollup could not be fetched. Return an error.
                    defaultLogger?.log(
                        subscriber = this@SleepRegularityIndexHistoryItemProducer,
                        severity = LogLevel.Error,
                        message = "Could not fetch rollup",
                        cause = rollupResult.error,
                    )

                    // A fetch error ends with the same default-message error content as a rollup
                    // that cannot have data, so the card looks the same in both cases.
                    HistoryCardContent.Error(null, useDefaultMessage = true)
                }
            }
        }

        // The card is returned immediately; its content provider runs its fetch only when asked
        // for content.
        return listOf(
            // Create card item.
            HistoryItem.card(
                contentType = HistoryCardContentType.TwoColumnData,
                id = HistoryBuilder.SleepRegularityIndex,
                model = HistoryCardViewModel(
                    title = Strings.History.SleepRegularity.title,
                    expandButton = null,
                    contentProvider = dynamicCardContentProvider,
                ),
            ),
        )
    }

    /**
     * Holds the id used to pick the SRI series out of the rollup.
     */
    companion object {
        /**
         * Compared against each series id in the rollup; when none matches, the card shows the
         * empty state.
         */
        const val ROLLUP_SERIES_ID = "sri"
    }
}
