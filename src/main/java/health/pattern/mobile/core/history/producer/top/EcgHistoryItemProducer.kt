/*
 * Produces a link card for the newest ECG report found in take-ECG tasks, so the user can open its
 * PDF. Tasks are filtered by type and their measurements are flattened and narrowed to ECG
 * entries. The entry with the latest startTime supplies both the subtitle date and the media link.
 * If any step finds nothing, no card is produced.
 */
package health.pattern.mobile.core.history.producer.top

import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.card.LinkCardContentViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType

class EcgHistoryItemProducer(
  resources: HistoryResources,
) : HistoryItemProducer(resources) {

  override fun produceItems(context: HistoryContext): List<HistoryItem> {
    val ecgTasks = context.tasks.filter {
      it.type.matches(TaskType.takeECG)
    }
    if (ecgTasks.isEmpty()) return emptyList()

    val measurements = ecgTasks.flatMap { it.measurements }
    val ecgReports = measurements.filter { it.type.matches(MeasurementType.ecg) }
    // An empty report list ends production with an empty list; among reports with equal startTime,
    // maxByOrNull keeps the first one it meets.
    val mostRecentReport = ecgReports.maxByOrNull { it.startTime } ?: return emptyList()
    // If the latest report has no PDF link, no card is produced; older reports that might have one
    // are not checked.
    val pdfUrl = mostRecentReport.getUserMediaLink("application/pdf")?: return emptyList()

    val card = HistoryItem.card(
      cardType = HistoryCardContentType.Link,
      drillDown = HistoryBuilder.Ecg,
      viewModel = HistoryCardViewModel(
        resources.strings.ecg.title,
        null,
        dataViewModel = LinkCardContentViewModel(
          linkText = resources.strings.ecg.download,
          subtitle = resources.formatters.date.shortDateAndTimeRelativeUpToOneDay.format(mostRecentReport.startTime),
          image = resources.theme.images.icons.ecg,
          banner = null,
          linkAction = HistoryAction.OpenMedia(userMediaLink = pdfUrl)
        )
      )
    )

    // The link action opens the PDF of the same report whose start time is shown as the subtitle.
    return listOf(card)
  }
}
