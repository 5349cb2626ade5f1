/*
 * Builds a home card that lists each medication dose of a take-multiple-meds task. Each entry of
 * task.medicationDoseMeasurements becomes a list item. Its text joins the quantity, name, dose
 * time and a taken or skipped tag, is styled by task status, and carries a pill image from the
 * theme. Ad hoc tasks list only recorded doses and use a fixed as-needed title; other tasks use
 * their description as the title. The list and title go to the inherited taskCard.
 */
package health.pattern.mobile.core.feature.home.producer.task

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.model.medication.MedicationDoseMeasurement
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.DeclarativeStyledString
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.ui.card.CardContentViewModel

class MultipleMedicationsHomeItemProducer(
    resources: HomeResources,
) : GenericTaskHomeItemProducer(
    resources = resources,
) {

    // region Public API

    override fun produceItem(context: HomeContext, task: Task): HomeItemViewModel? {
        if (!task.type.matches(TaskType.takeMultipleMeds)) {
            return null
        }
        // No card is produced when params hold no doses, even though the listed items come from
        // medicationDoseMeasurements rather than params.doses.
        if (task.params?.doses.isNullOrEmpty()) {
            return null
        }
        val listItems = task.medicationDoseMeasurements
            .mapNotNull { doseMeasurement ->
                // Ad hoc tasks only list doses that were actually recorded
                if (!task.adHoc || doseMeasurement.measurement != MedicationDoseMeasurement.DoseMeasurement.None) {
                    val dose = doseMeasurement.dose
                    // The name is rebuilt in steps: quantity and name, then the time suffix, then
                    // the label prefix. For example, quantity 2.0, a time and a Taken measurement
                    // give the tag, a space, the quantity-and-name text, " - " and the short time.
                    var name = dose.displayName
                        ?.let(StringResource::forString)
                        ?: Strings.Medication.unspecified
                    // The quantity keeps its fraction: 0.5 reads "0.5", 2.0 reads "2".
                    val quantity = dose.quantity?.value
                    if (quantity != null) {
                        name = Strings.Medication.quantityAndName(resources.formatters.number.optionalSingleDigitDecimal.format(quantity), name)
                    }
                    // The time is appended after the quantity step, so the dash and time always
                    // end the text.
                    doseMeasurement.time?.let { time ->
                        name = StringResource.joining(
                            name,
                            StringResource.forString(" - "),
                            resources.formatters.date.shortTime.format(time),
                        )
                    }
                    val measurementLabel = when (doseMeasurement.measurement) {
                        is MedicationDoseMeasurement.DoseMeasurement.Taken -> Strings.Medication.taken
                        is MedicationDoseMeasurement.DoseMeasurement.Skipped -> Strings.Medication.skipped
                        is MedicationDoseMeasurement.DoseMeasurement.None -> null
                    }
                    // This style is passed as primaryStyleTag, the style for tagged text, which
                    // here is the taken or skipped label wrapped below. Statuses other than
                    // completed and failed give null.
                    val style = when (task.status.knownOrNull) {
                        TaskStatus.completed -> {
                            resources.theme.typography.card.multipleMedications.completed
                        }
                        TaskStatus.failed -> {
                            resources.theme.typography.card.multipleMedications.failed
                        }
                        else -> null
                    }
                    // The label goes in front and is wrapped in a tag so that the status style
                    // applies to it alone. A None measurement adds no prefix.
                    if (measurementLabel != null) {
                        name = StringResource.joining(
                            StyledString.wrapWithTag(measurementLabel),
                            StringResource.forString(" "),
                            name,
                        )
                    }
                    // The pair from pillImage is split so its first part becomes the item image
                    // and its second part the image tint.
                    val (formImage, backgroundImage) = resources.theme.images
                        .pillImage(dose.hsDoseForm, dose.pillColor, dose.pillShape)
                    CardContentViewModel.ItemList.Item(
                        text = DeclarativeStyledString(
                            resource = name,
                            primaryStyle = resources.theme.typography.card.listItem,
                            primaryStyleTag = style,
                        ),
                        image = formImage,
                        imageTint = backgroundImage,
                    )
                } else {
                    null
                }
            }
        val cardContent = CardContentViewModel.ItemList(
            items = listItems,
        )
        // Ad hoc tasks take the fixed as-needed title instead of the task description.
        val name = if (task.adHoc) {
            Strings.Home.Task.MultipleMedications.asNeededMeds
        } else {
            StringResource.forString(task.description)
        }
        return taskCard(
            context = context,
            task = task,
            title = name,
            content = cardContent,
        )
    }

    // endregion
}
