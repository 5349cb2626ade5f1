/*
 * Turns tacrolimus level check tasks into detail history rows by filling in the hooks of
 * SimpleDetailsHistoryItemProducer. The hooks set the task type, the measurement type, the
 * summarizer and how week headers, row values and badges are rendered. Every number is shown in
 * nanograms per milliliter with at most one optional decimal digit, so week headers and rows use
 * the same format. Rows are given no action.
 */
package health.pattern.mobile.core.feature.history.producer.details

import health.pattern.mobile.core.feature.history.HistoryAction
import health.pattern.mobile.core.feature.history.helper.TacrolimusLevelHistorySummarizer
import health.pattern.mobile.core.feature.history.item.data.HistoryBaseDataRowViewModel
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.model.ui.getUserFacingString
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString

internal class TacrolimusLevelDetailsHistoryItemProducer(resources: HistoryResources) : SimpleDetailsHistoryItemProducer(resources) {

    override val rowAction: HistoryAction? = null
    override val summarizer = TacrolimusLevelHistorySummarizer()
    override val taskType = TaskType.checkTacrolimusLevel
    override val measurementTypes = setOf(MeasurementType.tacrolimusLevel)

    /**
     * The unit is fixed, not taken from a user preference, and both formatting methods below use
     * it.
     */
    private val tacrolimusLevelUnit = MeasurementUnit.nanogramPerMilliliter

    override fun formatWeekHeaderForTasks(
        average: Double?,
        min: Double?,
        max: Double?,
        tasks: List<Task>
    ): StyledString {
        // Average, min and max are each formatted the same way, and each falls back to "-" when
        // formatValue yields null, so a missing statistic shows a dash instead of an empty slot.
        val averageText =
            resources.formatters.measurement.formatValue(
                average,
                tacrolimusLevelUnit,
                resources.formatters.number.optionalSingleDigitDecimal
            ) ?: "-"
        val minText =
            resources.formatters.measurement.formatValue(
                min,
                tacrolimusLevelUnit,
                resources.formatters.number.optionalSingleDigitDecimal
            ) ?: "-"
        val maxText =
            resources.formatters.measurement.formatValue(
                max,
                tacrolimusLevelUnit,
                resources.formatters.number.optionalSingleDigitDecimal
            ) ?: "-"

        // The arguments are passed in min, max, average order to match styledMinMaxAvg, which is
        // styled with the plain header typography and the emphasized header typography.
        return StyledString(
            Strings.History.Common.Summary.styledMinMaxAvg(
                StringResource.forString(minText),
                StringResource.forString(maxText),
                StringResource.forString(averageText),
            ),
            resources.theme.typography.data.header,
            resources.theme.typography.data.headerEmphasized
        )
    }

    override fun formatValueForTask(value: Double, task: Task): StyledString {
        // Here a null from formatValue becomes an empty string, not "-". The text then has its
        // numeric parts tagged and is passed to the base class overload that builds the row value.
        val formattedValue =
            resources.formatters.measurement.formatValue(
                value,
                tacrolimusLevelUnit,
                resources.formatters.number.optionalSingleDigitDecimal
            ) ?: ""
        return formatValueForTask(
            StyledString.wrapNumericComponentsWithTag(StringResource.forString(formattedValue))
        )
    }

    override fun getBadgeForTask(task: Task): HistoryBaseDataRowViewModel.Badge? {
        // A task without a tacrolimus level gets no badge. Otherwise the badge label comes from
        // getUserFacingString and the theme picks the background color from the level itself.
        val tacrolimusLevel = task.tacrolimusLevel ?: return null

        return HistoryBaseDataRowViewModel.Badge(
            text = tacrolimusLevel.getUserFacingString(),
            textColor = resources.theme.colors.onPrimarySurfaceEmphasisHigh,
            backgroundColor = resources.theme.colors.tacrolimusLevelBackground(tacrolimusLevel),
        )
    }
}
