/*
 * Shows a download link for the PDF of a completed ECG. It takes the first ECG measurement of a
 * completed takeECG task and looks up a PDF media link among that measurement's group members. It
 * then builds link content that opens the media. If the task does not match or any lookup comes
 * back null, no card is produced.
 */
package health.pattern.mobile.core.feature.home.producer.task

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.feature.home.ui.HomeAction
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.media.MimeType
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.ui.card.CardContentViewModel

class EcgHomeItemProducer(resources: HomeResources) :
    GenericTaskHomeItemProducer(resources) {

    override fun produceItem(context: HomeContext, task: Task): HomeItemViewModel? {
        if (!task.type.matches(TaskType.takeECG) || !task.status.matches(TaskStatus.completed)) return null

        val measurement = task.measurements.find { it.type.matches(MeasurementType.ecg) } ?: return null
        // The lookup is keyed by the PDF MIME type's raw string, so an ECG without a PDF
        // attachment yields no card at all.
        val link = measurement.getGroupMemberMediaLink(MimeType.Pdf.rawValue) ?: return null

        val content = CardContentViewModel.Link(
            linkText = Strings.Common.Label.downloadFile,
            linkAction = HomeAction.OpenMedia(link),
        )

        return taskCard(context, task, content = content)
    }
}
