/*
 * Builds the state of a segmented selector on the history screen. forContextKey picks the option
 * whose value equals the value stored in the context under the key, or else a caller-supplied
 * default. The date-range factories pair each HistoryDateRange with its label string and pass the
 * list to forContextKey, using the first range as the default.
 */
package health.pattern.mobile.core.history.item.selector

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.HistoryDateRange
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.resource.StringResource

/**
 * View model for a segmented style option on history screen.
 */
public data class HistorySegmentedSelectorViewModel(
    val contextKey: String,
    val options: List<Pair<StringResource, Any>>,
    val selectedIndex: Int?
) {
    public companion object {

        public fun forContextKey(
            context: HistoryContext,
            contextKey: String,
            options: List<Pair<StringResource, Any>>,
            defaultValue: Any
        ): HistorySegmentedSelectorViewModel {
            // This is null when nothing is stored under contextKey. The fallback to defaultValue
            // happens inside the match below.
            val selected = context.custom[contextKey]
            return HistorySegmentedSelectorViewModel(
                contextKey,
                options,
                selectedIndex = options.indexOfFirst {
                    // Options are compared with equals. For example, a stored SevenDays with
                    // ranges [OneDay, SevenDays] gives index 1. When no option matches, the index
                    // is -1.
                    it.second == (selected ?: defaultValue)
                }
            )
        }

        /**
         * Create a selector view model for date ranges
         */
        public fun forDateRanges(
            resources: HistoryResources,
            context: HistoryContext,
            contextKey: String,
            vararg dateRanges: HistoryDateRange
        ): HistorySegmentedSelectorViewModel {
            // asList wraps the vararg array, and the named list argument routes the call to the
            // List overload.
            return forDateRanges(
                resources = resources,
                context = context,
                contextKey = contextKey,
                dateRanges = dateRanges.asList()
            )
        }

        /**
         * Create a selector view model for date ranges
         */
        public fun forDateRanges(
            resources: HistoryResources,
            context: HistoryContext,
            contextKey: String,
            dateRanges: List<HistoryDateRange>
        ): HistorySegmentedSelectorViewModel {
            // The range itself stays as the option value so that it can equal the stored context
            // value. Using dateRanges.first() as the default throws when the list is empty.
            return forContextKey(
                context = context,
                contextKey = contextKey,
                options = dateRanges.map {
                    Pair(
                        when(it) {
                            HistoryDateRange.OneDay -> resources.strings.dateRange.oneDay
                            HistoryDateRange.SevenDays -> resources.strings.dateRange.sevenDays
                            HistoryDateRange.ThirtyDays -> resources.strings.dateRange.thirtyDays
                            HistoryDateRange.FortyFiveDays -> resources.strings.dateRange.fortyFiveDays
                            HistoryDateRange.NinetyDays -> resources.strings.dateRange.ninetyDays
                        }, it
                    )
                },
                defaultValue = dateRanges.first()
            )
        }
    }
}
