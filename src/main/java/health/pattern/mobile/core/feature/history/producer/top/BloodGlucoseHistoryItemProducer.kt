/*
 * Plugs blood glucose settings into SimpleWeeklyAveragesHistoryItemProducer: checkBG tasks
 * summarized by BloodGlucoseHistorySummarizer, the week average as the first value, the blood
 * glucose title and icon, and the HistoryBuilder.BloodGlucose drill-down. Only formatAverage adds
 * logic of its own.
 */
package health.pattern.mobile.core.feature.history.producer.top

import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.history.helper.BloodGlucoseHistorySummarizer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString

class BloodGlucoseHistoryItemProducer(
    resources: HistoryResources,
) : SimpleWeeklyAveragesHistoryItemProducer(resources) {

    override val summarizer = BloodGlucoseHistorySummarizer()
    override val taskType = TaskType.checkBG
    override val drillDown = HistoryBuilder.BloodGlucose
    override val firstValueType = ValueType.WeekAverage
    override val title = Strings.History.BloodGlucose.title
    override val icon: ImageResource = resources.theme.images.icons.bloodGlucose

    /**
     * The average is passed to the measurement formatter as milligrams per deciliter with at most
     * one decimal digit. A null result becomes an empty string before its numeric parts are
     * wrapped with the style tag.
     */
    override fun formatAverage(average: Double) = StyledString.wrapNumericComponentsWithTag(
        StringResource.forString(
            resources.formatters.measurement.formatValue(
                value = average,
                fromUnits = MeasurementUnit.milligramPerDeciliter,
                numberFormatter = resources.formatters.number.optionalSingleDigitDecimal
            ).orEmpty()
        )
    )

}
