/*
 * Builds at most one AFib-burden history card from the context's tasks. Tasks are split into two
 * week buckets by TasksByWeekAggregator, and AfibHistorySummarizer totals the burden of each
 * bucket. If either bucket has any count, the card shows the first bucket's percentage with a
 * trend arrow against the second, and shows the second as a secondary column. Otherwise it falls
 * back to the burden over all context tasks, with no arrow and no secondary value. If that also
 * has no count, it returns an empty list.
 */
package health.pattern.mobile.core.feature.history.producer.top

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.history.helper.AfibHistorySummarizer
import health.pattern.mobile.core.feature.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString

class TimeInAfibHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {
    private val weekAggregator = TasksByWeekAggregator()
    private val afibSummarizer = AfibHistorySummarizer()

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // Two buckets are requested, and indices 0 and 1 are read below. This relies on the
        // aggregator returning at least two entries even when the context has no tasks.
        val weeks = weekAggregator.aggregateTasks(context.tasks, 2)

        val lastSevenDays = weeks[0]
        val lastSevenDaysBurden = afibSummarizer.totalAfibBurden(lastSevenDays.tasks)
        val previousSevenDays = weeks[1]
        val previousSevenDaysBurden = afibSummarizer.totalAfibBurden(previousSevenDays.tasks)

        val status: TwoColumnDataCardContentViewModel.Status?
        val primaryPercent: Double
        val primaryLabel: StringResource
        val secondaryPercent: Double
        val isMonthlyAverage: Boolean

        // A count in either week selects the weekly view. So if readings exist only in the prior
        // week, the primary figure is still the latest week's percentage, computed from a
        // zero-count burden.
        if (lastSevenDaysBurden.count != 0 || previousSevenDaysBurden.count != 0) {
            // Weekly average
            isMonthlyAverage = false
            primaryPercent = afibSummarizer.afibPercentage(lastSevenDaysBurden)
            secondaryPercent = afibSummarizer.afibPercentage(previousSevenDaysBurden)
            // A prior-week percentage of exactly zero is passed as null rather than 0.0. Lower
            // burden is treated as better, so 4% now against 6% before points the favourable way.
            status = TwoColumnDataCardContentViewModel.createStatusArrowForValue(
                value = primaryPercent,
                recentValue = if (secondaryPercent > 0) secondaryPercent else null,
                higherValueIsBetter = false,
                resources = resources,
            )
            // The detail label shows the latest week's AFib duration in fractional hours, not the
            // percentage.
            primaryLabel =
                Strings.History.Common.sevenDayAverageDetail(resources.formatters.duration.fractionalHours.format(lastSevenDaysBurden.duration))
        }

        else {
            // Monthly average
            val monthlyBurden = afibSummarizer.totalAfibBurden(context.tasks)
            // The fallback totals every task in the context rather than a week bucket. With no
            // count there, no card is produced at all.
            if (monthlyBurden.count == 0) return emptyList()

            isMonthlyAverage = true
            status = null
            // This value is never read here, because isMonthlyAverage gates the secondary column.
            // Assigning it keeps every val definitely assigned on both branches.
            secondaryPercent = 0.0
            primaryPercent = afibSummarizer.afibPercentage(monthlyBurden)
            primaryLabel =
                Strings.History.Common.thirtyDayAverageDetail(resources.formatters.duration.fractionalHours.format(monthlyBurden.duration))
        }

        // Create the primary data value
        val primaryValue = Strings.Common.Value.styledPercent(primaryPercent)
        val primaryData = TwoColumnDataCardContentViewModel.Data(
            value = StyledString(
                primaryValue,
                typography = resources.theme.typography.card.primaryData,
                emphasizedTypography = resources.theme.typography.card.primaryDataEmphasized,
            ),
            label = primaryLabel
        )

        // Create the secondary data value if the previous week has any readings to show (unless
        // showing monthly average)
        val secondaryData =
          if (previousSevenDaysBurden.count > 0 && !isMonthlyAverage) {
              // The gate is the prior week's count, not its percentage. A prior week with readings
              // at 0% still shows "0%" here, even though the status arrow received null for it.
              val secondaryValue = Strings.Common.Value.styledPercent(secondaryPercent)
              TwoColumnDataCardContentViewModel.Data(
                  value = StyledString(
                      secondaryValue,
                      typography = resources.theme.typography.card.secondaryData,
                      emphasizedTypography = resources.theme.typography.card.secondaryDataEmphasized,
                  ),
                  label = Strings.History.Common.previousSevenDays
              )
          }
          else {
              null
          }

        // Create the data
        val data = TwoColumnDataCardContentViewModel(
            status = status,
            primaryData = primaryData,
            secondaryData = secondaryData,
            imageResource = resources.theme.images.icons.afib,
            footnote = null,
            tapAction = null,
        )

        // The card uses a fixed AFib title, a null second argument and the AfibBurden drill-down.
        return listOf(
            HistoryItem.card(
                content = HistoryCardContentType.TwoColumnData,
                builder = HistoryBuilder.AfibBurden,
                viewModel = HistoryCardViewModel(
                    Strings.History.AfibBurden.title,
                    null,
                    data = data,
                )
            ),
        )
    }
}
