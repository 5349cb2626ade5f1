/*
 * Builds the blood-glucose details history by setting up SimpleDetailsHistoryItemProducer with the
 * checkBG task type, the bloodGlucose measurement type and a BloodGlucoseHistorySummarizer, and it
 * returns the BloodGlucoseChartHistoryItemProducer's items as the top items. Week headers use the
 * integer number formatter, and each value is styled by the blood-glucose strings. For each task,
 * readExtra decodes an optional bloodGlucoseExtra measurement. Its type picks a coloured badge and
 * its tags become icons. getDataRow then copies the base row view model into a blood-glucose row
 * that carries those icons.
 */
package health.pattern.mobile.core.history.producer.details

import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.helper.BloodGlucoseHistorySummarizer
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.data.HistoryBaseDataRowViewModel
import health.pattern.mobile.core.history.item.data.HistoryBloodGlucoseDataRowViewModel
import health.pattern.mobile.core.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.history.producer.chart.BloodGlucoseChartHistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.data.BloodGlucoseExtra
import health.pattern.mobile.core.model.measurement.data.BloodGlucoseTag
import health.pattern.mobile.core.model.measurement.data.BloodGlucoseType
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StyledString
import org.threeten.bp.LocalDate

class BloodGlucoseDetailsHistoryItemProducer(
    resources: HistoryResources
) : SimpleDetailsHistoryItemProducer(resources) {

    /**
     * Rows get no tap action, and getDataRow also passes action = null itself, so the two stay
     * consistent.
     */
    override val rowAction: HistoryAction? = null
    override val summarizer = BloodGlucoseHistorySummarizer()

    override val taskType = TaskType.checkBG
    override val measurementTypes = setOf(MeasurementType.bloodGlucose)

    /**
     * Owned by this producer and used only to supply the top items.
     */
    private val chartProducer = BloodGlucoseChartHistoryItemProducer(resources)

    override fun produceTopItems(context: HistoryContext): List<HistoryItem> {
        return chartProducer.produceItems(context)
    }

    override fun formatWeekHeaderForTasks(
        average: Double?,
        min: Double?,
        max: Double?,
        tasks: List<Task>
    ): StyledString {
        // Passes the statistics to the base overload with the integer number formatter; the tasks
        // argument is not used.
        return formatWeekHeaderForTasks(
            numberFormatter = resources.formatters.number.integer,
            average = average,
            min = min,
            max = max
        )
    }

    override fun formatValueForTask(value: Double, task: Task): StyledString {
        // The task is ignored, and only the raw value decides the styled text that the base
        // overload wraps.
        val styledValue = resources.strings.bloodGlucose.styledValue(value)
        return formatValueForTask(styledValue)
    }

    override fun getBadgeForTask(task: Task): HistoryBaseDataRowViewModel.Badge? {
        val extra = readExtra(task)
        // There is no badge when no extra can be decoded, when it has no type, or when its type is
        // not one of the known BloodGlucoseType cases, because knownOrNull yields null for those.
        val type = extra?.type?.knownOrNull ?: return null

        // The when is exhaustive, so adding a BloodGlucoseType case forces a colour choice here,
        // and none exits with no badge at all rather than an empty one.
        val color = when (type) {
            BloodGlucoseType.preMeal -> resources.theme.colors.badgeLevel4
            BloodGlucoseType.postMeal -> resources.theme.colors.badgeLevelNeutral
            BloodGlucoseType.fasting -> resources.theme.colors.badgeLevel6
            BloodGlucoseType.none -> return null
        }

        // The text comes from the type's localized name, while the text colour is the same for
        // every type.
        return HistoryBaseDataRowViewModel.Badge(
            text = resources.strings.bloodGlucose.type(type),
            textColor = resources.theme.colors.onPrimarySurfaceEmphasisHigh,
            backgroundColor = color,
        )
    }

    override fun getDataRow(task: Task, day: LocalDate): HistoryDataRowType? {
        // A task for which the base class yields no row model gets no row, and its tags are never
        // read.
        val rowModel = getDataRowViewModel(task, day) ?: return null

        // readExtra runs again here, so the JSON is decoded a second time for the tags. Unknown
        // tags are dropped and order is kept, so a repeated tag adds a repeated icon; with no
        // extra or no tags the list is empty.
        val tagIcons = buildList {
            readExtra(task)?.tags?.mapNotNull { it.knownOrNull }?.forEach { tag ->
                val icon = when (tag) {
                    BloodGlucoseTag.exercise -> resources.theme.images.tagIconExercise
                    BloodGlucoseTag.insulin -> resources.theme.images.tagIconInsulin
                    BloodGlucoseTag.medicine -> resources.theme.images.tagIconMedicine
                }
                add(icon)
            }
        }

        // Copies every field of the base row model and adds the tag images.
        val rowViewModel = HistoryBloodGlucoseDataRowViewModel(
            title = rowModel.title,
            info = rowModel.info,
            badge = rowModel.badge,
            detail = rowModel.detail,
            notes = rowModel.notes,
            tagImages = tagIcons,
            action = null
        )

        return HistoryDataRowType.BloodGlucose(rowViewModel)
    }

    private fun readExtra(task: Task): BloodGlucoseExtra? {
        // Only the first measurement of the bloodGlucoseExtra type is used, and any later ones are
        // ignored.
        val measurement = task.measurements.firstOrNull {
            it.type.matches(MeasurementType.bloodGlucoseExtra)
        }

        return if (measurement != null) {
            // A matching measurement without JSON yields null, the same as having no such
            // measurement.
            measurement.json?.let { json ->
                try {
                    BloodGlucoseExtra.decodeFromJsonNode(json, resources.jsonMapper)
                } catch (e: Throwable) {
                    defaultLogger?.log(this, LogLevel.Error, "Could not decode measurement data", e)
                    null
                }
            }
        } else null
    }

}
