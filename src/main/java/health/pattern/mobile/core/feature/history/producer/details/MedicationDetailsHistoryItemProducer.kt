/*
 * Builds the medication history screen. The medication chart items come first, followed by up to
 * four weeks of per-day dose summaries built from the context's tasks. Tasks are grouped by week
 * with a TasksByWeekAggregator. For each day of a week, the doses of that day's takeMultipleMeds
 * tasks are counted and listed: a day row shows taken doses out of all recorded doses, then one
 * row per dose whose measurement is not None. Each week that has rows gets a header with its
 * completion percentage placed in front of them, while days and weeks without doses add nothing.
 */
package health.pattern.mobile.core.feature.history.producer.details

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.chart.MedicationChartHistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.medication.MedicationDoseMeasurement
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.Now

internal class MedicationDetailsHistoryItemProducer(resources: HistoryResources) :
  HistoryItemProducer(resources) {

  /**
   * Splits the context's tasks into week groups, each with its days and tasks.
   */
  private val weekAggregator = TasksByWeekAggregator()
  /**
   * Supplies the chart items that lead the list, built from the same context.
   */
  private val topItemProducer = MedicationChartHistoryItemProducer(resources)

  override fun produceItems(context: HistoryContext): List<HistoryItem> {
    val items = mutableListOf<HistoryItem>()

    items.addAll(topItemProducer.produceItems(context))

    val today = Now.asLocalDate()
    // Weeks, and days within each week, are emitted in the order the aggregator returns them.
    val weeks = weekAggregator.aggregateTasks(tasks = context.tasks, maxWeeks = 4)

    weeks.forEach { week ->
      val weekItems = mutableListOf<HistoryItem>()

      val weekTitle =
        HistoryDataUtils.titleForWeek(resources = resources, tasksByWeek = week)

      // Summed only from days that produced rows, so the header percentage covers the same doses
      // as the day rows beneath it.
      var weekTotal = 0
      var weekCompleted = 0

      week.days.forEach { day ->
        val dayTitle =
          HistoryDataUtils.titleForDay(resources = resources, day = day, null)

        var dayTotal = 0
        var dayCompleted = 0

        val dayMedicationDoses = mutableListOf<MedicationDoseMeasurement>()

        // Every task of the week is checked against each day, so a task contributes to every day
        // for which isForDay is true.
        week.tasks.forEach { task ->
          if (task.isForDay(day) && task.type.matches(TaskType.takeMultipleMeds)) {
            val measurements = task.medicationDoseMeasurements

            if (measurements.isNotEmpty()) {
              // Every measurement counts toward the total, including None ones that get no row
              // below, while only Taken ones count as completed; for example 2 Taken and 1 None
              // give 2 out of 3 with two dose rows.
              dayTotal += measurements.size
              dayCompleted +=
                measurements.filter { it.measurement == MedicationDoseMeasurement.DoseMeasurement.Taken }.size

              dayMedicationDoses.addAll(measurements)
            }
          }
        }

        // A day whose matching tasks carry no measurements is skipped entirely, with no day row,
        // no dose rows and nothing added to the week totals.
        if (dayTotal != 0) {
          val completionText =
            StyledString(
              value = Strings.Common.Label.Completion.styledOutOfTotalCompleted(
                completed = dayCompleted,
                total = dayTotal
              ),
              defaultStyle = resources.theme.typography.data.rowData,
              emphasizedStyle = resources.theme.typography.data.rowDataEmphasized
            )

          val dayItems = mutableListOf<HistoryItem>()

          dayItems.add(
            HistoryItem.DataRow(
              type = HistoryDataRowType.Generic(
                model = HistoryGenericDataRowViewModel(
                  title = StyledString(
                    value = dayTitle,
                    defaultStyle = when {
                      // Today's row title uses the emphasized title style so the current day
                      // stands out.
                      day == today -> {
                        resources.theme.typography.data.rowTitleEmphasized
                      }
                      else -> {
                        resources.theme.typography.data.rowTitle
                      }
                    }
                  ),
                  style = null,
                  separation = null,
                  additionalInfo1 = completionText,
                  thumbnail = null,
                  health = null
                )
              )
            )
          )

          // Dose rows follow the day row in the order the measurements were collected, task by
          // task.
          dayMedicationDoses.forEach { medicationDose ->
            if (medicationDose.measurement !is MedicationDoseMeasurement.DoseMeasurement.None) {
              dayItems.add(
                HistoryItem.DataRow(
                  type = HistoryDataRowType.MedicationDose(doseMeasurement = medicationDose),
                  shouldHideDivider = true
                )
              )
            }
          }

          // Render a set of rows for a single day and hide the divider for all but the last one
          HistoryDataUtils.hideDividerForAllButLast(items = dayItems)

          weekItems.addAll(dayItems)

          weekTotal += dayTotal
          weekCompleted += dayCompleted
        }
      }

      // When rows exist, weekTotal is positive because each contributing day had a non-zero total;
      // for example days of 2/3 and 2/2 give 4/5 = 0.8, shown as 80.0 percent.
      if (weekItems.isNotEmpty()) {
        val weekCompletionText =
          StyledString(
            value = Strings.Common.Value.styledPercent(
              percent = (if (weekTotal > 0) {
                weekCompleted.toDouble() / weekTotal
              } else {
                0.0
              }) * 100.0
            ),
            defaultStyle = resources.theme.typography.data.header,
            emphasizedStyle = resources.theme.typography.data.headerEmphasized
          )

        // Inserted at index 0 only after the days are built, because the percentage is known only
        // once every day of the week has been counted.
        weekItems.add(
          index = 0,
          element = HistoryItem.DataHeader(
            type = HistoryDataHeaderType.Generic(
              model = HistoryGenericDataHeaderViewModel(
                title = weekTitle,
                additionalInfo1 = weekCompletionText
              )
            )
          )
        )
      }

      // An empty week adds nothing here, so a header never appears without rows under it.
      items.addAll(weekItems)
    }

    return items
  }
}
