/*
 * Builds the ECG top card from take-ECG tasks. It gathers their ECG measurements and picks the one
 * with the latest start time. If that measurement has a PDF group member media link, it returns a
 * link card whose action opens that media, captioned with the measurement's time. Every other case
 * returns an empty list.
 */
package health.pattern.mobile.core.feature.history.producer.top

import health.pattern.mobile.core.feature.history.HistoryAction
import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.card.LinkCardContentViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.Strings

class EcgHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // get all ECG tasks
        val ecgTasks = context.tasks.filter { it.type.matches(TaskType.takeECG) }

        if (ecgTasks.isEmpty()) {
            return emptyList()
        }

        // Find ECG measurements
        // We only support PDFs for ECG
        val ecgMeasurements = ecgTasks.flatMap { it.measurements }
            .filter { it.type.matches(MeasurementType.ecg) }

        // Get the latest ECG measurement and show its PDF
        val ecgMeasurement = ecgMeasurements.maxByOrNull { it.startTime }
        // maxByOrNull gives null when there is no ECG measurement. Only this newest one is checked
        // for a PDF, so an older measurement with a PDF is not used if the newest lacks one.
        if (ecgMeasurement != null) {
            // Get PDF media link
            val mediaLink = ecgMeasurement.getGroupMemberMediaLink("application/pdf")

            if (mediaLink != null) {
                // Tapping the card triggers OpenMedia with the PDF link; the caption is the
                // measurement start time, formatted relative up to one day.
                val contentViewModel = LinkCardContentViewModel(
                    title = Strings.Common.Label.downloadFile,
                    caption = resources.formatters.date.shortDateAndTimeRelativeUpToOneDay.format(ecgMeasurement.startTime),
                    image = resources.theme.images.icons.ecg,
                    null,
                    action = HistoryAction.OpenMedia(mediaLink)
                )

                val cardViewModel = HistoryCardViewModel(
                    title = Strings.History.Ecg.title,
                    null,
                    content = contentViewModel,
                )

                return listOf(HistoryItem.card(id = HistoryBuilder.Ecg, type = HistoryCardContentType.Link, data = cardViewModel))
            }
        }

        // Reached when there is no ECG measurement or the latest one has no PDF link.
        return emptyList()
    }
}
