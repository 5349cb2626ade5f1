/*
 * Builds at most one two-column history card for AFib burden. The context tasks are split into
 * recent weeks by the week aggregator, and each week is reduced to a burden total by the AFib
 * summarizer. If either of the two recent weeks has counted data, the current week's percentage is
 * shown, with the prior week as a second column and a status arrow. Otherwise the card falls back
 * to the total over all context tasks. If that total also has no data, no card is produced. The
 * card drills down to the AfibBurden history screen.
 */
package health.pattern.mobile.core.history.producer.top

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.helper.AfibHistorySummarizer
import health.pattern.mobile.core.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString

class TimeInAfibHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    private val weekAggregator = TasksByWeekAggregator()
    private val afibSummarizer = AfibHistorySummarizer()

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val weeks = weekAggregator.aggregateTasks(
            context.tasks,
            recentWeeksUpTo = 2,
        )

        // Index 0 is read as the current week and index 1 as the prior week, so both entries must
        // exist for the two-week window requested above.
        val currentWeekAfibBurden = afibSummarizer.totalAfibBurden(weeks[0].tasks)
        val priorWeekAfibBurden = afibSummarizer.totalAfibBurden(weeks[1].tasks)

        val primaryAfibPercentage: Double
        var secondaryAfibPercentage = 0.0
        var showsWeeklyComparison = false

        val detailString: StringResource
        val status: TwoColumnDataCardContentViewModel.Status?

        if (currentWeekAfibBurden.count == 0 && priorWeekAfibBurden.count == 0) {
            // Fall back to 30-day average if there's no data for the past two weeks.
            val totalAfibBurden = afibSummarizer.totalAfibBurden(context.tasks)

            // With a zero count across all context tasks there is nothing to show, so the producer
            // emits no card at all rather than a card showing 0%.
            if (totalAfibBurden.count == 0) {
                return emptyList()
            }

            primaryAfibPercentage = afibSummarizer.afibPercentage(totalAfibBurden)

            detailString = resources.strings.common.thirtyDayAverage(
                resources.formatters.duration.fractionalHours.format(totalAfibBurden.duration)
            )
            // The fallback has no second period to compare against, so no status arrow is shown.
            status = null
        } else {
            // The weekly branch is taken even when only the prior week has data. For example, with
            // current count 0 and prior count 3, the primary value comes from the empty
            // current-week burden and the prior week still feeds the arrow and the second column.
            primaryAfibPercentage = afibSummarizer.afibPercentage(currentWeekAfibBurden)
            secondaryAfibPercentage = afibSummarizer.afibPercentage(priorWeekAfibBurden)

            // A prior percentage of exactly 0.0 is passed as null rather than as a number. The
            // flag is set to lowerIsBetter = true for this metric.
            status = TwoColumnDataCardContentViewModel.createStatusArrowForValue(
                primaryAfibPercentage,
                secondaryAfibPercentage.takeIf { it > 0.0 },
                lowerIsBetter = true,
                resources,
            )
            // The detail always formats the current week's duration, even when that week had no
            // counted data and only the prior week did.
            detailString = resources.strings.common.sevenDayAverage(
                resources.formatters.duration.fractionalHours.format(currentWeekAfibBurden.duration)
            )
            showsWeeklyComparison = true
        }

        val primaryValueString = resources.strings.common.styledPercentValue(primaryAfibPercentage)
        val primaryData = TwoColumnDataCardContentViewModel.Data(
            data = StyledString(
                primaryValueString,
                resources.theme.typography.card.primaryData,
                resources.theme.typography.card.primaryDataEmphasized,
            ),
            detail = detailString,
        )

        // The second column needs both prior-week data and the weekly branch. Since the fallback
        // only runs when the prior count is 0, the fallback card never gets a second column.
        val secondaryData = if (priorWeekAfibBurden.count > 0 && showsWeeklyComparison) {
            val secondaryValueString = resources.strings.common.styledPercentValue(secondaryAfibPercentage)

            TwoColumnDataCardContentViewModel.Data(
                data = StyledString(
                    secondaryValueString,
                    resources.theme.typography.card.secondaryData,
                    resources.theme.typography.card.secondaryDataEmphasized,
                ),
                detail = resources.strings.common.previousSevenDays,
            )
        } else {
            null
        }

        // The two trailing nulls fill the remaining positional parameters of the view model.
        val cardContent = TwoColumnDataCardContentViewModel(
            status = status,
            first = primaryData,
            second = secondaryData,
            image = resources.theme.images.icons.afib,
            null,
            null,
        )
        val cardViewModel = HistoryCardViewModel(
            title = resources.strings.afibBurden.title,
            null,
            dataViewModel = cardContent,
        )

        return listOf(HistoryItem.card(
            cardType = HistoryCardContentType.TwoColumnData,
            drillDown = HistoryBuilder.AfibBurden,
            viewModel = cardViewModel,
        ))
    }
}
