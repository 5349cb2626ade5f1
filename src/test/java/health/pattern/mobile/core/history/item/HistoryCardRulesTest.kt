/*
 * Checks three small history rules against path-derived resources: which arrow and colour a change
 * in value gets, which list row keeps its divider, and which date range a segmented selector
 * starts on. Because the stub caches answers per path, the expected images and colours are read
 * from the same resources object and compared by equality.
 */
package health.pattern.mobile.core.history.item

import health.pattern.mobile.core.history.HistoryDateRange
import health.pattern.mobile.core.history.historyContext
import health.pattern.mobile.core.history.historyResources
import health.pattern.mobile.core.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.history.item.selector.HistorySegmentedSelectorViewModel
import health.pattern.mobile.core.resource.StyledString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class HistoryCardRulesTest {
    private val resources = historyResources()

    @Test
    fun statusArrowShowsTheDirectionAndColoursItByWhetherLowerIsBetter() {
        val colors = resources.theme.colors
        val images = resources.theme.images

        // 120 against 110 is a rise, and with lower better, a rise gets the worse colour.
        val up = TwoColumnDataCardContentViewModel.createStatusArrowForValue(120, 110, lowerIsBetter = true, resources)
        assertEquals(TwoColumnDataCardContentViewModel.Status(images.statusArrowUp, colors.statusArrowWorse), up)

        val down = TwoColumnDataCardContentViewModel.createStatusArrowForValue(100, 110, lowerIsBetter = true, resources)
        assertEquals(TwoColumnDataCardContentViewModel.Status(images.statusArrowDown, colors.statusArrowBetter), down)

        val upForHigherIsBetter = TwoColumnDataCardContentViewModel.createStatusArrowForValue(2.0, 1.0, false, resources)
        // With higher better, the same rise gets the better colour.
        assertEquals(colors.statusArrowBetter, upForHigherIsBetter?.color)

        // Equal values, or a missing first value, give no arrow.
        assertNull(TwoColumnDataCardContentViewModel.createStatusArrowForValue(5, 5, true, resources))
        assertNull(TwoColumnDataCardContentViewModel.createStatusArrowForValue(null, 5, true, resources))
    }

    @Test
    fun onlyTheLastRowKeepsItsDivider() {
        // The strings stub answers nonLocalized with a path that includes its argument, so the two
        // texts differ.
        val text = StyledString(resources.strings.nonLocalized("row"), 0)
        val row = HistoryItem.DataRow(HistoryDataRowType.Generic(HistoryGenericDataRowViewModel(title = text, detail = text)))
        val header = HistoryItem.InfoText(resources.strings.nonLocalized("header"))
        val items = mutableListOf<HistoryItem>(header, row, row.copy(hideDivider = true))

        HistoryDataUtils.hideDividerForAllButLast(items)

        // The first row, which came in with the default flag, ends hidden, while the last row is
        // reset to shown although it came in hidden; the info text is left as it was.
        assertEquals(listOf(header, row.copy(hideDivider = true), row.copy(hideDivider = false)), items)
    }

    @Test
    fun dateRangeSelectorSelectsTheStoredRangeOrElseTheFirst() {
        val context = historyContext(emptyList())
        // Builds a fresh selector on each call, so each one reflects the context's current custom
        // map.
        val select = {
            HistorySegmentedSelectorViewModel.forDateRanges(
                resources, context, "range", HistoryDateRange.SevenDays, HistoryDateRange.ThirtyDays
            )
        }

        // With nothing stored under the key, the first range is selected.
        assertEquals(0, select().selectedIndex)
        // The label of the second option is the thirty-day string.
        assertEquals(resources.strings.dateRange.thirtyDays, select().options[1].first)

        // Storing a range under the selector's key selects that range.
        context.custom["range"] = HistoryDateRange.ThirtyDays
        assertEquals(1, select().selectedIndex)
    }
}
