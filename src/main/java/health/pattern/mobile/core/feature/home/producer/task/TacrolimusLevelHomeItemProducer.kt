/*
 * Builds a two-column home card for completed tacrolimus-level tasks. The first column shows the
 * measured level with its unit. The second column shows the target range, and a coloured banner
 * appears when the task carries a tacrolimus level. Any failed lookup returns null: a wrong type,
 * a status other than completed, no matching measurement, a missing value or unit, or an unknown
 * unit. Numeric parts of each string are wrapped with a tag so the emphasized style applies to
 * them.
 */
package health.pattern.mobile.core.feature.home.producer.task

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.model.ui.userFacingString
import health.pattern.mobile.core.resource.DeclarativeStyledString
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.ui.card.CardBannerViewModel
import health.pattern.mobile.core.ui.card.CardContentViewModel

class TacrolimusLevelHomeItemProducer(resources: HomeResources) :
    GenericTaskHomeItemProducer(resources) {
    override fun produceItem(context: HomeContext, task: Task): HomeItemViewModel? {
        // The card needs both the tacrolimus task type and completed status.
        if (!task.type.matches(TaskType.checkTacrolimusLevel) || !task.status.matches(
                TaskStatus.completed
            )
        ) {
            return null
        }

        val tacrolimusLevel = task.measurements.firstOrNull { it.type.matches(MeasurementType.tacrolimusLevel) } ?: return null
        val userValue = tacrolimusLevel.userValue ?: return null
        val userUnit = tacrolimusLevel.userUnit ?: return null
        // An unknown raw unit string hides the whole card instead of showing an unformatted value.
        val unit = MeasurementUnit.forRawValue(userUnit) ?: return null

        // A null formatting result becomes an empty string, so the card still renders, just
        // without a level.
        val level = resources.formatters.measurement.formatValue(
            value = userValue,
            unit = unit,
            numberFormatter = resources.formatters.number.optionalSingleDigitDecimal,
        ) ?: ""

        val levelData = CardContentViewModel.TwoColumnData.Data(
            data = DeclarativeStyledString(
                resource = StyledString.wrapNumericComponentsWithTag(StringResource.forString(level)),
                primaryStyle = resources.theme.typography.card.primaryData,
                primaryStyleTag = resources.theme.typography.card.primaryDataEmphasized,
            ),
            detail = null,
        )

        val targetMin = task.params?.targetMinValue
        val targetMax = task.params?.targetMaxValue

        // The target column and the banner both need min and max. If either is missing, both are
        // null and the second column is empty.
        val (targetData, banner) = if (targetMin != null && targetMax != null) {
            // Min is formatted as a bare number, while max is formatted with its unit. For min 5
            // and max 10, the unit therefore appears once, after the 10.
            val min = resources.formatters.number.optionalSingleDigitDecimal.format(targetMin)
            val max = resources.formatters.measurement.formatValue(
                value = targetMax,
                unit = unit,
                numberFormatter = resources.formatters.number.optionalSingleDigitDecimal,
            ) ?: ""

            CardContentViewModel.TwoColumnData.Data(
                data = DeclarativeStyledString(
                    resource = StyledString.wrapNumericComponentsWithTag(
                        StringResource.localizedJoining(
                            StringResource.forString(min!!),
                            StringResource.forString(" - "),
                            StringResource.forString(max),
                        )
                    ),
                    primaryStyle = resources.theme.typography.card.secondaryData,
                    primaryStyleTag = resources.theme.typography.card.secondaryDataEmphasized,
                ),
                detail = Strings.Home.Task.TacrolimusLevel.target,
            ) to task.tacrolimusLevel?.let {
                CardBannerViewModel(
                    text = it.userFacingString,
                    textColor = resources.theme.colors.onPrimarySurfaceEmphasisHigh,
                    backgroundColor = resources.theme.colors.tacrolimusLevelBackground(it),
                )
            }
        } else {
            null to null
        }

        return taskCard(
            context,
            task,
            content = CardContentViewModel.TwoColumnData(
                first = levelData,
                second = targetData,
                banner = banner,
            ),
        )
    }
}
