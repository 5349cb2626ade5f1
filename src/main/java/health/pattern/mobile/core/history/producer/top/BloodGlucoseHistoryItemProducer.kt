/*
 * Configures SimpleWeeklyAveragesHistoryItemProducer for blood glucose. It selects checkBG tasks,
 * summarizes them with BloodGlucoseHistorySummarizer, and supplies the card's title, icon,
 * drill-down and value formatting, leaving the card assembly to the base class.
 */
package health.pattern.mobile.core.history.producer.top

import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.helper.BloodGlucoseHistorySummarizer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource

internal class BloodGlucoseHistoryItemProducer(
    resources: HistoryResources,
) : SimpleWeeklyAveragesHistoryItemProducer(resources) {

    override val summarizer: BloodGlucoseHistorySummarizer = BloodGlucoseHistorySummarizer()

    override val taskType: TaskType = TaskType.checkBG

    override val drillDown: HistoryBuilder.BloodGlucose = HistoryBuilder.BloodGlucose

    /**
     * Sets the base class's first value type to WeekAverage.
     */
    override val firstValueType: SimpleWeeklyAveragesHistoryItemProducer.ValueType = SimpleWeeklyAveragesHistoryItemProducer.ValueType.WeekAverage

    /**
     * Averages are formatted through the blood glucose styled-value string, so that resource
     * decides how the number is styled.
     */
    override fun formatAverage(average: Double): StringResource = resources.strings.bloodGlucose.styledValue(
        value = average,
    )

    override val title: StringResource = resources.strings.bloodGlucose.title

    override val icon: ImageResource = resources.theme.images.icons.bloodGlucose
}
