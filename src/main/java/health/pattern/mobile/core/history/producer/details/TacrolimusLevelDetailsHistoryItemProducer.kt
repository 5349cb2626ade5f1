/*
 * Builds the detailed history for tacrolimus level checks on top of
 * SimpleDetailsHistoryItemProducer, which takes from it the task type, measurement type and
 * summarizer, plus formatting hooks. Week headers show min, max and average in the
 * nanogram-per-millilitre unit, with an optional single decimal. Each row value is formatted the
 * same way. A badge colored by level is added when a task carries a tacrolimus level.
 */
package health.pattern.mobile.core.history.producer.details

import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.history.helper.TacrolimusLevelHistorySummarizer
import health.pattern.mobile.core.history.item.data.HistoryBaseDataRowViewModel
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StyledString

class TacrolimusLevelDetailsHistoryItemProducer(
    resources: HistoryResources,
) : SimpleDetailsHistoryItemProducer(resources) {
    override val rowAction: HistoryAction? = null

    override val summarizer = TacrolimusLevelHistorySummarizer()

    override val taskType = TaskType.checkTacrolimusLevel

    override val measurementTypes = setOf(MeasurementType.tacrolimusLevel)

    /**
     * Shared by the header and row formatting, so both always show the same unit.
     */
    private val tacrolimusLevelUnit = MeasurementUnit.nanogramPerMilliliter

    override fun formatWeekHeaderForTasks(
        average: Double?,
        min: Double?,
        max: Double?,
        tasks: List<Task>,
    ): StyledString {
        // A null result from formatValue becomes "-", so the header still fills all three slots.
        val avgValue =
            resources.formatters.measurement.formatValue(
                average,
                tacrolimusLevelUnit,
                resources.formatters.number.optionalSingleDigitDecimal,
            )
                ?: "-"

        val minValue =
            resources.formatters.measurement.formatValue(
                min,
                tacrolimusLevelUnit,
                resources.formatters.number.optionalSingleDigitDecimal,
            )
                ?: "-"

        val maxValue =
            resources.formatters.measurement.formatValue(
                max,
                tacrolimusLevelUnit,
                resources.formatters.number.optionalSingleDigitDecimal,
            )
                ?: "-"

        // The values are wrapped as non-localized text and inserted into the shared min/max/avg
        // template, which uses the header style and the emphasized named style.
        return StyledString(
            string = resources.strings.common.styledMinMaxAvgHeader(
                min = resources.strings.nonLocalized(minValue),
                max = resources.strings.nonLocalized(maxValue),
                avg = resources.strings.nonLocalized(avgValue),
            ),
            baseStyle = resources.theme.typography.data.header,
            namedStyle = resources.theme.typography.data.headerEmphasized,
        )
    }

    override fun formatValueForTask(
        value: Double,
        task: Task,
    ): StyledString {
        // Unlike the header, a null formatting result becomes an empty string here, not "-".
        val formatted = resources.strings.withStyledNumbers(
            resources.formatters.measurement.formatValue(
                value,
                tacrolimusLevelUnit,
                resources.formatters.number.optionalSingleDigitDecimal,
            ) ?: ""
        )
        // Hands the styled number to the base-class overload that builds the final row value.
        return formatValueForTask(formatted)
    }

    /**
     * The badge exists only when task.tacrolimusLevel is non-null. Its label and background color
     * both come from that level, while the text color is fixed.
     */
    override fun getBadgeForTask(task: Task): HistoryBaseDataRowViewModel.Badge? =
        task.tacrolimusLevel?.let { tacrolimusLevel ->
            HistoryBaseDataRowViewModel.Badge(
                resources.strings.tacrolimusLevel.level(tacrolimusLevel),
                resources.theme.colors.onPrimarySurfaceEmphasisHigh,
                resources.theme.colors.tacrolimusLevelBackground(tacrolimusLevel),
            )
        }
}
