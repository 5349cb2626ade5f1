/*
 * Configures the shared weekly-averages producer for tacrolimus-level check tasks. It supplies the
 * summarizer, drill-down, title, icon, a Latest first value, and a formatter that shows values in
 * nanograms per milliliter.
 */
package health.pattern.mobile.core.history.producer.top

import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.helper.TacrolimusLevelHistorySummarizer
import health.pattern.mobile.core.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource

class TacrolimusLevelHistoryItemProducer(resources: HistoryResources) : SimpleWeeklyAveragesHistoryItemProducer(resources) {
    override val summarizer = TacrolimusLevelHistorySummarizer()
    override val taskType = TaskType.checkTacrolimusLevel
    override val drillDown = HistoryBuilder.TacrolimusLevel
    override val firstValueType = ValueType.Latest
    override val title = resources.strings.tacrolimusLevel.title
    override val icon = resources.theme.images.icons.tacrolimusLevel

    /**
     * Formats with at most one optional decimal digit in ng/mL, and a null from the formatter
     * becomes an empty string before the numbers are styled.
     */
    override fun formatAverage(average: Double): StringResource =
        resources.strings.withStyledNumbers(
            resources.formatters.measurement.formatValue(
                average,
                MeasurementUnit.nanogramPerMilliliter,
                resources.formatters.number.optionalSingleDigitDecimal,
            ) ?: ""
        )

    /**
     * No status is supplied for any pair of averages, whether either is null or not.
     */
    override fun getStatus(currentAverage: Double?, pastAverage: Double?): TwoColumnDataCardContentViewModel.Status? = null
}
