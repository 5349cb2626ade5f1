/*
 * Builds the medication adherence card for the history screen from tasks of type takeMultipleMeds.
 * The tasks are grouped into a week by TasksByWeekAggregator, then walked date by date to tally
 * doses and fully completed days. Those tallies become two styled values, days completed out of
 * days with doses and the share of doses taken, shown in a two-column card. With no matching tasks
 * the producer returns an empty list instead of a card.
 */
package health.pattern.mobile.core.feature.history.producer.top

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.medication.MedicationDoseMeasurement
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString

class MedicationHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    /**
     * Held per producer instance and reused on every produceItems call.
     */
    private val weekAggregator = TasksByWeekAggregator ()

    override fun produceItems(context: HistoryContext) : List<HistoryItem> {
        // With no matching tasks no card is shown at all, rather than a card of zeros.
        val tasks = context.tasks.filter { it.type.matches(TaskType.takeMultipleMeds) }
        if (tasks.isEmpty()) {
            return emptyList()
        }

        // Only the first entry of the result for a count of 1 is summarized; all tallies below
        // come from that one week.
        val week = weekAggregator.aggregateTasks(tasks, 1)[0]

        var completedDays = 0
        var totalDays = 0
        var completedDoses = 0
        var totalDoses = 0

        // Doses are summed per date over the week's tasks that report isForDay for that date, so a
        // task matching two dates is counted on both.
        for (date in week.days) {
            var dayTotalDoses = 0
            var dayCompletedDoses = 0

            for (task in week.tasks.filter { it.isForDay(date) }) {
                val doseMeasurements = task.medicationDoseMeasurements
                // A task with no dose measurements adds nothing, so a day made only of such tasks
                // keeps a total of 0.
                if (doseMeasurements.isEmpty()) {
                    continue
                }

                dayTotalDoses += doseMeasurements.size
                dayCompletedDoses += doseMeasurements.count { it.measurement == MedicationDoseMeasurement.DoseMeasurement.Taken }
            }

            // A day counts toward totalDays only if it has doses, and as completed only if every
            // dose is Taken; e.g. 3 doses with 2 Taken adds 1 to totalDays but none to
            // completedDays.
            if (dayTotalDoses > 0) {
                totalDays++
                if (dayCompletedDoses == dayTotalDoses) {
                    completedDays++
                }
            }

            // Dose totals collect partial days too, so the same example still adds 2 of 3 to the
            // dose ratio.
            completedDoses += dayCompletedDoses
            totalDoses += dayTotalDoses
        }

        // Shows completed days against days with doses, e.g. 4 out of 6, not against every day of
        // the week.
        val SevenDayAdherence = StyledString(
            Strings.Common.Label.Completion.styledOutOfDaysCompleted(completedDays, totalDays),
            resources.theme.typography.card.primaryData,
            resources.theme.typography.card.primaryDataEmphasized,
        )

        // Dose ratio with a guard against dividing by zero; e.g. 9 Taken of 12 gives 0.75, passed
        // as 75 to styledPercent.
        val sevenDayAverage = if (totalDoses > 0) completedDoses.toDouble() / totalDoses.toDouble() else 0.0
        val sevenDayAverageString = StyledString(
            Strings.Common.Value.styledPercent(sevenDayAverage * 100),
            resources.theme.typography.card.secondaryData,
            resources.theme.typography.card.secondaryDataEmphasized,
        )

        // The left column holds the day adherence and the right column the dose average, with the
        // medications icon; the null slots are left empty.
        val twoColumnCard = TwoColumnDataCardContentViewModel(
            null,
                TwoColumnDataCardContentViewModel.Data(
                    SevenDayAdherence,
                    Strings.History.Common.sevenDayAdherence
                ), TwoColumnDataCardContentViewModel.Data(
                sevenDayAverageString,
                Strings.History.Common.sevenDayAverage
            ),
            resources.theme.images.icons.medications,
            null,
            null)

        // Wrapped as a single TwoColumnData card tagged with the Medications builder.
        val card = HistoryItem.card(
            type = HistoryCardContentType.TwoColumnData,
            builder = HistoryBuilder.Medications,
            viewModel = HistoryCardViewModel(
                title = Strings.History.Medications.title,
                null,
                content = twoColumnCard,
            )
        )

        return listOf(card)
    }
}
