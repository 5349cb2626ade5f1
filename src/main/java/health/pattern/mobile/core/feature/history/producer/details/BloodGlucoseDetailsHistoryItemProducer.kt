/*
 * Supplies the blood-glucose details screen by filling in the hooks of
 * SimpleDetailsHistoryItemProducer. It selects checkBG tasks and bloodGlucose measurements, and
 * places the blood-glucose chart above the listed items. Values are shown as converted from mg/dL.
 * Each row may gain a badge for the reading type and icons for its tags. The type and tags are
 * read from an optional JSON "extra" measurement on the same task.
 */
package health.pattern.mobile.core.feature.history.producer.details

import health.pattern.mobile.core.feature.history.HistoryAction
import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.helper.BloodGlucoseHistorySummarizer
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.data.HistoryBaseDataRowViewModel
import health.pattern.mobile.core.feature.history.item.data.HistoryBloodGlucoseDataRowViewModel
import health.pattern.mobile.core.feature.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.feature.history.producer.chart.BloodGlucoseChartHistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.getDefaultLogger
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.measurement.data.BloodGlucoseExtra
import health.pattern.mobile.core.model.measurement.data.BloodGlucoseTag
import health.pattern.mobile.core.model.measurement.data.BloodGlucoseType
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.model.ui.getUserFacingString
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString
import org.threeten.bp.LocalDate

internal class BloodGlucoseDetailsHistoryItemProducer(
    resources: HistoryResources
): SimpleDetailsHistoryItemProducer(resources) {
    /**
     * Rows carry no tap action.
     */
    override val rowAction: HistoryAction? = null
    override val summarizer = BloodGlucoseHistorySummarizer()
    override val taskType = TaskType.checkBG
    override val measurementTypes = setOf(
        MeasurementType.bloodGlucose
    )

    private val chartProducer = BloodGlucoseChartHistoryItemProducer(resources)

    override fun produceTopItems(context: HistoryContext): List<HistoryItem> {
        // The chart is produced from the same context as the details, so both show the same task
        // data.
        return chartProducer.produceItems(context)
    }

    override fun formatWeekHeaderForTasks(
        average: Double?,
        min: Double?,
        max: Double?,
        tasks: List<Task>
    ): StyledString {
        // Delegates to the base-class overload without the tasks; week summaries are shown as
        // whole numbers.
        return formatWeekHeaderForTasks(
            formatter = resources.formatters.number.integer,
            average = average,
            min = min,
            max = max
        )
    }

    override fun formatValueForTask(value: Double, task: Task): StyledString {
        // The stored value is taken as mg/dL and converted by the measurement formatter, shown
        // with at most one decimal.
        val valueFormatted = resources.formatters.measurement.formatValue(
            value = value,
            from = MeasurementUnit.milligramPerDeciliter,
            format = resources.formatters.number.optionalSingleDigitDecimal
        )
        // If formatting yields null, an empty string is shown in place of a value.
        return formatValueForTask(StyledString.wrapNumericComponentsWithTag(StringResource.forString(valueFormatted ?: "")))
    }

    override fun getBadgeForTask(task: Task): HistoryBaseDataRowViewModel.Badge? {
        val extra = readExtra(task) ?: return null
        // A missing type means no badge. Type values that are not known to this code also yield no
        // badge, through knownOrNull.
        if (extra.type == null) {
            return null
        }

        val type = extra.type?.knownOrNull ?: return null
        // Each reading type has its own badge colour, except none, which returns no badge at all.
        // Because the when covers every type, adding a new type requires a branch here.
        val backgroundColor = when (type) {
            BloodGlucoseType.fasting -> resources.theme.colors.badgeLevel6
            BloodGlucoseType.preMeal -> resources.theme.colors.badgeLevel4
            BloodGlucoseType.postMeal -> resources.theme.colors.badgeLevelNeutral
            BloodGlucoseType.none -> return null
        }
        val textColor = resources.theme.colors.onPrimarySurfaceEmphasisHigh

        return HistoryBaseDataRowViewModel.Badge(
            text = type.getUserFacingString(),
            textColor = textColor,
            backgroundColor = backgroundColor
        )
    }

    override fun getDataRow(task: Task, day: LocalDate): HistoryDataRowType? {
        // No row is produced whenever the base class produces no view model. When it does, the
        // base row is copied into the blood-glucose row type, with tag icons added.
        return getDataRowViewModel(task, day)?.let { viewModel ->
            val extra = readExtra(task)
            // Unknown tags are dropped. The icons keep the order of the tags, so a repeated tag
            // shows its icon twice.
            val tagIcons = extra?.tags
                ?.mapNotNull { it.knownOrNull }
                ?.map { tag ->
                    when (tag) {
                        BloodGlucoseTag.insulin -> resources.theme.images.tagIconInsulin
                        BloodGlucoseTag.medicine -> resources.theme.images.tagIconMedicine
                        BloodGlucoseTag.exercise -> resources.theme.images.tagIconExercise
                    }
                }
                ?: emptyList()

            HistoryDataRowType.BloodGlucose(
                viewModel = HistoryBloodGlucoseDataRowViewModel(
                    title = viewModel.title,
                    info = viewModel.info,
                    badge = viewModel.badge,
                    detail = viewModel.detail,
                    notes = viewModel.notes,
                    tagIcons,
                    null
                )
            )
        }
    }

    private fun readExtra(task: Task): BloodGlucoseExtra? {
        // Only the first extra measurement is read; a task without one simply has no badge and no
        // icons.
        val json = task.measurements.firstOrNull() { it.type.matches(MeasurementType.bloodGlucoseExtra) }?.json ?: return null
        return try {
            BloodGlucoseExtra.decodeFromJsonNode(json, resources.jsonMapper)
        } catch (error: Throwable) {
            getDefaultLogger()?.log(this, LogLevel.Error, "Could not decode measurement data", error)
            null
        }
    }
}
