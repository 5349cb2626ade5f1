/*
 * Fills in the shared details layout for SpO2, giving the base class the SpO2 summarizer, the
 * checkSpO2 task type and the blood-oxygen measurement type, with no row action. The top of the
 * screen is handed to an SpO2 chart producer. Week headers and row values are shown as whole
 * percentages.
 */
package health.pattern.mobile.core.history.producer.details

import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.helper.SpO2HistorySummarizer
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.producer.chart.SpO2ChartHistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StyledString

class SpO2DetailsHistoryItemProducer(
	resources: HistoryResources,
) : SimpleDetailsHistoryItemProducer(resources) {
	override val rowAction: HistoryAction? = null
	override val summarizer = SpO2HistorySummarizer()
	override val taskType = TaskType.checkSpO2
	override val measurementTypes = setOf(MeasurementType.bloodOxygen)

	/**
	 * Built once with the same resources and reused on every produceTopItems call.
	 */
	private val chartProducer = SpO2ChartHistoryItemProducer(resources)

	override fun produceTopItems(context: HistoryContext): List<HistoryItem> {
		return chartProducer.produceItems(context)
	}

	/**
	 * Min and max arrive as percent numbers and are divided by 100 for the percent formatter, e.g.
	 * 94 → 0.94; a missing bound is shown as "-".
	 */
	override fun formatWeekHeaderForTasks(average: Double?, min: Double?, max: Double?, tasks: List<Task>): StyledString {
		val formatter = resources.formatters.number.integerPercent

		val minString = min?.let { formatter.format(it / 100.0) } ?: "-"
		val maxString = max?.let { formatter.format(it / 100.0) } ?: "-"

		return StyledString(
			string = resources.strings.common.styledMinMaxHeader(
				resources.strings.nonLocalized(minString),
				resources.strings.nonLocalized(maxString),
			),
			baseStyle = resources.theme.typography.data.header,
			namedStyle = resources.theme.typography.data.headerEmphasized,
		)
	}

	override fun formatValueForTask(value: Double, task: Task): StyledString {
		// Uses the same scaling as the header, so 97 becomes 0.97 before formatting; the styled
		// string is then passed to the single-argument formatValueForTask overload.
		val valueString = resources.formatters.number.integerPercent.format(value / 100.0)

		return formatValueForTask(resources.strings.withStyledNumbers(valueString))
	}
}
