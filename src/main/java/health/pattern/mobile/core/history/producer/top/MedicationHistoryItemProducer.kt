/*
 * Builds the medications card from take-multiple-meds tasks in the current week, as given by the
 * week aggregator. For each day it counts recorded doses and those marked Taken. The first column
 * shows how many days had every dose taken, and the second shows the overall share of taken doses.
 */
package health.pattern.mobile.core.history.producer.top

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.medication.MedicationDoseMeasurement
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StyledString

class MedicationHistoryItemProducer(
  resources: HistoryResources
) : HistoryItemProducer(resources) {

  private val weekAggregator = TasksByWeekAggregator()

  override fun produceItems(context: HistoryContext): List<HistoryItem> {
    val medicationTasks = context.tasks.filter { it.type.matches(TaskType.takeMultipleMeds) }
    // With no medication tasks, no card is produced.
    if (medicationTasks.isEmpty()) {
      return emptyList()
    }

    val currentWeek = weekAggregator.aggregateTasks(medicationTasks, 1).first()
    var completeWeeks = 0
    var weeksWithTasks = 0
    var totalMedications = 0
    var totalTakenMedications = 0

    for (week in currentWeek.days) {
      var medications = 0
      var takenMedications = 0

      for (task in currentWeek.tasks) {
        if (!task.isForDay(week)) {
          continue
        }

        // Tasks without dose measurements add nothing, so a day whose tasks record no doses is
        // left out of the day count entirely.
        val doseMeasurements = task.medicationDoseMeasurements
        if (doseMeasurements.isEmpty()) {
          continue
        }

        medications += doseMeasurements.size
        takenMedications += doseMeasurements.count { it.measurement == MedicationDoseMeasurement.DoseMeasurement.Taken }
      }

      // A day is complete only when every recorded dose was taken; for example, 3 of 3 counts and
      // 2 of 3 does not.
      if (medications > 0) {
        weeksWithTasks++
        if (takenMedications == medications) {
          completeWeeks++
        }
      }

      // Totals gather doses across all days, so the second column weights each day by its number
      // of doses instead of averaging per-day rates.
      totalMedications += medications
      totalTakenMedications += takenMedications
    }

    val primaryData = TwoColumnDataCardContentViewModel.Data(
      data = StyledString(
        resources.strings.common.styledDayCompletion(completeWeeks, weeksWithTasks),
        resources.theme.typography.card.primaryData,
        resources.theme.typography.card.primaryDataEmphasized
      ),
      detail = resources.strings.common.sevenDayAdherence
    )

    // The guard matters because dividing zero by zero as doubles gives NaN; tasks that exist but
    // record no doses show 0%. With 7 of 10 doses taken, adherence is 0.7, and 70.0 is passed to
    // the percent formatter.
    val adherence = if (totalMedications > 0) {
      totalTakenMedications.toDouble() / totalMedications.toDouble()
    } else {
      0.0
    }
    val secondaryData = TwoColumnDataCardContentViewModel.Data(
      data = StyledString(
        resources.strings.common.styledPercentValue(adherence * 100.0),
        resources.theme.typography.card.secondaryData,
        resources.theme.typography.card.secondaryDataEmphasized
      ),
      detail = resources.strings.common.sevenDayAverage
    )

    val viewModel = TwoColumnDataCardContentViewModel(
      first = primaryData,
      second = secondaryData,
      image = resources.theme.images.icons.medications
    )
    return listOf(
      HistoryItem.card(
        cardType = HistoryCardContentType.TwoColumnData,
        drillDown = HistoryBuilder.Medications,
        viewModel = HistoryCardViewModel(
          title = resources.strings.medications.title,
          subtitle = null,
          dataViewModel = viewModel
        )
      )
    )
  }
}
