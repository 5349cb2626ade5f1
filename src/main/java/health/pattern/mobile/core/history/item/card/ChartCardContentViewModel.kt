/*
 * Holds, as immutable values, everything needed to configure one chart card: its data sets, axis
 * bounds and label formatting, legend, marker, info rows and height. The nested sealed classes and
 * enum are closed sets of choices, so code that handles them with a `when` can cover every case.
 * Nothing here computes anything; the fields are read elsewhere.
 */
package health.pattern.mobile.core.history.item.card

import health.pattern.mobile.core.collection.NonEmptyMap
import health.pattern.mobile.core.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.ChronoUnit
import org.threeten.bp.Instant

/**
 * Only data, yAxisMin and yAxisMax have no default, so the y range must always be given while
 * every x-axis setting may be left null.
 */
data class ChartCardContentViewModel(
    val data: List<HistoryChartDataSet<*>>,
    val xAxisMin: Double? = null,
    val xAxisMax: Double? = null,
    val xAxisRenderer: XAxisRenderer = XAxisRenderer.Default,
    val xAxisFormatter: ((Double) -> StringResource)? = null,
    val xAxisGranularity: Double? = null,
    val xAxisLabelCount: Int? = null,
    val yAxisMin: Double,
    val yAxisMax: Double,
    val yAxisRenderer: YAxisRenderer = YAxisRenderer.Default,
    val yAxisFormatter: ((Double) -> StringResource)? = null,
    val yAxisLabelCount: Int? = null,
    val lastValueLabel: StringResource? = null,
    val marker: Marker = Marker.None,
    val info: List<InfoRow> = emptyList(),
    val legend: Legend = Legend.None,
    val chartHeight: Height = Height.Compact,
) {
    sealed class XAxisRenderer {
        data object Default : XAxisRenderer()

        /**
         * Unlike the two data objects, this renderer takes two time units and an optional pair of
         * instants, each null unless passed.
         */
        data class DateInterval(
            val intervalUnit: ChronoUnit,
            val timeUnit: ChronoUnit,
            val minToRender: Instant? = null,
            val maxToRender: Instant? = null,
        ) : XAxisRenderer()

        data object GranularityMultiple : XAxisRenderer()
    }

    sealed class YAxisRenderer {
        data object Default : YAxisRenderer()
        /**
         * The only y renderer that carries a value, a fixed increment.
         */
        data class FixedIncrement(val increment: Double) : YAxisRenderer()
    }

    sealed class Legend {
        data class Toggleable(val entries: List<ToggleableLegendEntry>) : Legend()
        data class Custom(val entries: List<LegendEntry>) : Legend()

        data object Auto : Legend()

        data object None : Legend()
    }

    /**
     * Holds one color per data-set state, where LegendEntry has just one color.
     */
    data class ToggleableLegendEntry(
        val id: String,
        val label: StringResource,
        val colors: NonEmptyMap<HistoryChartDataSet.State, ColorResource>,
    )

    data class LegendEntry(
        val label: StringResource,
        val color: ColorResource,
    )

    data class InfoRow(
        val title: StringResource,
        val value: StyledString,
    )

    enum class Marker {
        Top,
        None,
    }

    sealed class Height {
        data object Compact : Height()

        data object Tall : Height()

        data object TallWithLegend : Height()

        /**
         * The only height that carries a value, an extra height as an Int.
         */
        data class TallWithExtra(val extraHeight: Int) : Height()
    }
}
