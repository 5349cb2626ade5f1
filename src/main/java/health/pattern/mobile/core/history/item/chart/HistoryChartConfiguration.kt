package health.pattern.mobile.core.history.item.chart

import health.pattern.mobile.core.model.biometric.DerivationGranularity
import org.threeten.bp.LocalDate

/**
 * Configuration object for chart-related parameters.
 */
data class HistoryChartConfiguration(
    /**
     * The start of the date range.
     */
    val startDate: LocalDate,

    /**
     * The end of the date range.
     */
    val endDate: LocalDate,

    /**
     * The granularity of the chart
     */
    val granularity: DerivationGranularity,

    /**
     * The extra time padding applied around the bounds of the time value range.
     */
    val timeValuePadding: Double,

    /**
     * The time values in the chart.
     */
    val timeValueRange: ClosedRange<Double>,

    /**
     * The interval between the x-axis labels.
     */
    val labelGranularity: Double,

    /**
     * Configures the total number of visible labels on the x-axis.
     */
    val labelCount: Int,
)
