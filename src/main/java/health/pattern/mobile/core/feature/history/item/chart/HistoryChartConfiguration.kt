/*
 * Groups the settings for one history chart: the dates it covers, the bucket granularity, the
 * padded x-axis range with its padding, and the label spacing and count.
 */
package health.pattern.mobile.core.feature.history.item.chart

import health.pattern.mobile.core.model.biometric.DerivationGranularity
import kotlin.ranges.ClosedRange
import org.threeten.bp.LocalDate

data class HistoryChartConfiguration(
    val startDate: LocalDate,
    val endDate: LocalDate,
    val granularity: DerivationGranularity,
    val timeValuePadding: Double,
    val timeValueRange: ClosedRange<Double>,
    val labelGranularity: Double,
    val labelCount: Int
)
