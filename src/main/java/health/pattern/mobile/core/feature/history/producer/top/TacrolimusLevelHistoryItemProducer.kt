/*
 * Configures the shared weekly-averages history card for tacrolimus level check tasks. The
 * subclass only overrides members: the task type, the latest-value mode, title, icon, drill-down
 * builder and summarizer, plus the formatting of averages and the status choice. Everything else
 * is inherited from the superclass.
 */
package health.pattern.mobile.core.feature.history.producer.top

import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.history.helper.TacrolimusLevelHistorySummarizer
import health.pattern.mobile.core.feature.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString

/**
 * Produces the latest tacrolimus level history card item.
 *
 * @param resources Config resources.
 */
internal class TacrolimusLevelHistoryItemProducer(
    resources: HistoryResources
) : SimpleWeeklyAveragesHistoryItemProducer(resources) {
    override val taskType = TaskType.checkTacrolimusLevel
    override val firstValueType = ValueType.Latest
    override val title: StringResource = Strings.History.TacrolimusLevel.title
    override val icon: ImageResource = resources.theme.images.icons.tacrolimusLevel
    override val drillDown = HistoryBuilder.TacrolimusLevel
    override val summarizer = TacrolimusLevelHistorySummarizer()
    
    /**
     * Formats the value in nanograms per milliliter with an optional single decimal digit. An
     * empty string is used when the formatter returns null, and the numeric parts of the text are
     * then wrapped with a styling tag.
     */
    override fun formatAverage(average: Double): StringResource =
        StyledString.wrapNumericComponentsWithTag(
            StringResource.forString(
                resources.formatters.measurement.formatValue(
                    average,
                    MeasurementUnit.nanogramPerMilliliter,
                    resources.formatters.number.optionalSingleDigitDecimal
                ) ?: ""
            )
        )
    
    /**
     * Returns null for every pair of averages, so the two averages are never compared.
     */
    override fun getStatus(currentAverage: Double?, pastAverage: Double?): TwoColumnDataCardContentViewModel.Status? = null
}
