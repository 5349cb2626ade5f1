/*
 * Configures the shared weekly-averages history card for sleep recorded through sleep tasks. It
 * supplies the task type, latest-value mode, title, icon, drill-down builder and sleep summarizer.
 * It also renders averages as hour-and-minute durations and never gives a status.
 */
package health.pattern.mobile.core.feature.history.producer.top

import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.history.helper.SleepHistorySummarizer
import health.pattern.mobile.core.feature.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.time.durationOfSeconds

/**
 * Sleep history item producer using sleep tasks as a sleep data source.
 *
 * @param resources Config resources.
 */
internal class TaskBasedSleepHistoryItemProducer(
    resources: HistoryResources
) : SimpleWeeklyAveragesHistoryItemProducer(resources) {
    override val taskType = TaskType.recordSleep
    override val firstValueType = ValueType.Latest
    override val title: StringResource = Strings.History.SleepDuration.title
    override val icon: ImageResource = resources.theme.images.icons.sleepDuration
    override val drillDown = HistoryBuilder.SleepDuration
    override val summarizer = SleepHistorySummarizer()
    
    /**
     * The average is read as seconds and truncated toward zero by toLong, so 27000.9 becomes 27000
     * seconds, which is shown as 7 hours 30 minutes.
     */
    override fun formatAverage(average: Double): StringResource =
        resources.formatters.duration.styledBriefHoursAndMinutes.format(
            durationOfSeconds(average.toLong())
        )
    
    /**
     * Returns null whatever averages are passed in.
     */
    override fun getStatus(currentAverage: Double?, pastAverage: Double?): TwoColumnDataCardContentViewModel.Status? = null
}
