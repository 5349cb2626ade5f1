/*
 * Configures the shared weekly-averages producer for recorded-sleep tasks, reading each average as
 * a duration in seconds and showing it in brief hours and minutes.
 */
package health.pattern.mobile.core.history.producer.top

import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.helper.SleepHistorySummarizer
import health.pattern.mobile.core.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.time.durationOfSeconds

internal class TaskBasedSleepHistoryItemProducer(resources: HistoryResources) : SimpleWeeklyAveragesHistoryItemProducer(resources) {
    override val summarizer = SleepHistorySummarizer()
    override val taskType = TaskType.recordSleep
    override val drillDown = HistoryBuilder.SleepDuration
    override val firstValueType = ValueType.Latest
    override val title = resources.strings.sleepDuration.title
    override val icon = resources.theme.images.icons.sleepDuration

    /**
     * The average is taken as seconds and truncated by toLong; for example, 27000.9 becomes 27000
     * seconds, which is 7 hours 30 minutes.
     */
    override fun formatAverage(average: Double): StringResource =
        resources.formatters.duration.styledBriefHoursAndMinutes.format(durationOfSeconds(average.toLong()))

    /**
     * No status is supplied for any pair of averages, including when either is null.
     */
    override fun getStatus(currentAverage: Double?, pastAverage: Double?): TwoColumnDataCardContentViewModel.Status? = null
}
