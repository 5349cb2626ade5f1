/*
 * Builds the home-screen card content for feeding-log tasks and picks one of three layouts by task
 * state. A completed task shows either a per-side breakdown of a single breast feeding or the
 * total volume and duration summed over all its feeding measurements. An open task shows the
 * planned amount. Measurement data is decoded from JSON one measurement at a time, and a failed
 * decode is logged and treated as missing.
 */
package health.pattern.mobile.core.feature.home.producer.task

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.measurement.data.BreastFeeding
import health.pattern.mobile.core.model.measurement.data.Feeding
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.DeclarativeStyledString
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.durationOfSeconds
import health.pattern.mobile.core.ui.card.CardContentViewModel

internal class FeedingHomeItemProducer(
    resources: HomeResources
) : GenericTaskHomeItemProducer(resources) {

    /**
     * Returns null for any task type other than logFeeding. A completed task gets its recorded
     * results and any other status gets the planned amount. A null content from either path is
     * still passed to taskCard.
     */
    override fun produceItem(context: HomeContext, task: Task): HomeItemViewModel? {
        if (!task.type.matches(TaskType.logFeeding)) return null
        val model =
            when {
                task.status.matches(TaskStatus.completed) -> completedContent(task)
                else -> amountContent(task)
            }
        return taskCard(context, task, content = model)
    }

    /**
     * The single-breast-feeding layout wins, and totals are summed only when it returns null.
     * Measurements without JSON or of other types add nothing, and a failed decode adds zero.
     * Example: a bottle feeding with actualVolume 120.0 and duration 900, plus a breast feeding
     * with left 300 and right 600, gives 120 mL and 1800 seconds.
     */
    private fun completedContent(task: Task): CardContentViewModel? {
        singleBreastFeedingContent(task)?.also { return it }
        var totalVolume = 0.0
        var totalDurationSeconds = 0L
        task.measurements.forEach { measurement ->
            val jsonData = measurement.json ?: return@forEach
            when {
                // Tube and bottle feedings share the Feeding shape and are the only source of
                // volume; a missing actualVolume or duration counts as zero.
                measurement.type.isOneOf(MeasurementType.tubeFeeding, MeasurementType.bottleFeeding) -> {
                    val feeding = try {
                        Feeding.decodeFromJsonNode(jsonData, resources.jsonMapper)
                    } catch (error: Throwable) {
                        defaultLogger?.log(this, LogLevel.Error, "Could not decode measurement data", error)
                        null
                    }
                    totalVolume += feeding?.actualVolume ?: 0.0
                    totalDurationSeconds += feeding?.duration ?: 0L
                }
                // Breast feedings add only time, with both sides added together.
                measurement.type.matches(MeasurementType.breastFeeding) -> {
                    val feeding = try {
                        BreastFeeding.decodeFromJsonNode(jsonData, resources.jsonMapper)
                    } catch (error: Throwable) {
                        defaultLogger?.log(this, LogLevel.Error, "Could not decode measurement data", error)
                        null
                    }
                    totalDurationSeconds += feeding?.leftDuration ?: 0L
                    totalDurationSeconds += feeding?.rightDuration ?: 0L
                }
            }
        }
        // The summed volume is formatted as milliliters with no conversion. A null formatting
        // result becomes an empty string before its numeric parts are tagged for emphasis.
        val primaryContent = resources.formatters.measurement.formatValue(
            value = totalVolume,
            unit = MeasurementUnit.milliliters,
            numberFormatter = resources.formatters.number.optionalSingleDigitDecimal
        ).let { volume ->
            StyledString.wrapNumericComponentsWithTag(StringResource.forString(volume ?: ""))
        }
        val secondaryContent = resources.formatters.duration.styledHoursAndMinutes.format(
            duration = durationOfSeconds(totalDurationSeconds)
        )
        // Volume goes in the first column with primary styling and total duration in the second
        // with secondary styling; neither column has a label.
        return CardContentViewModel.TwoColumnData(
            first = CardContentViewModel.TwoColumnData.Data(
                data = DeclarativeStyledString(
                    primaryContent,
                    primaryStyle = resources.theme.typography.card.primaryData,
                    primaryStyleTag = resources.theme.typography.card.primaryDataEmphasized
                ),
                detail = null
            ),
            second = CardContentViewModel.TwoColumnData.Data(
                data = DeclarativeStyledString(
                    secondaryContent,
                    primaryStyle = resources.theme.typography.card.secondaryData,
                    primaryStyleTag = resources.theme.typography.card.secondaryDataEmphasized
                ),
                detail = null
            )
        )
    }

    /**
     * Applies only when the task has exactly one measurement whose JSON decodes as BreastFeeding
     * with at least one side duration; otherwise it returns null and the caller falls back to
     * totals. The first column shows the left duration when present, else the right, with a
     * matching label. A right-side second column appears only when both sides are set. Example:
     * left 600 and right null give one column of 600 seconds labeled left.
     */
    private fun singleBreastFeedingContent(task: Task): CardContentViewModel? {
        if (task.measurements.size != 1) return null
        val jsonData = task.measurements.first().json ?: return null
        val feeding = try {
            BreastFeeding.decodeFromJsonNode(jsonData, resources.jsonMapper)
        } catch (error: Throwable) {
            defaultLogger?.log(this, LogLevel.Error, "Could not decode measurement data", error)
            null
        } ?: return null
        // This Elvis chain exits when both side durations are null; its value is otherwise thrown
        // away.
        feeding.leftDuration ?: feeding.rightDuration ?: return null
        val primarySeconds = feeding.leftDuration ?: feeding.rightDuration ?: 0L
        val primaryDuration = durationOfSeconds(primarySeconds)
        // The zero default is never shown, because the second column is built only when
        // rightDuration is non-null.
        val secondarySeconds = feeding.rightDuration ?: 0L
        val secondaryDuration = durationOfSeconds(secondarySeconds)
        return CardContentViewModel.TwoColumnData(
            first = CardContentViewModel.TwoColumnData.Data(
                data = DeclarativeStyledString(
                    resources.formatters.duration.styledHoursAndMinutes.format(primaryDuration),
                    primaryStyle = resources.theme.typography.card.primaryData,
                    primaryStyleTag = resources.theme.typography.card.primaryDataEmphasized
                ),
                detail =
                    when {
                        feeding.leftDuration != null -> Strings.Feeding.leftDuration
                        else -> Strings.Feeding.rightDuration
                    }
            ),
            second =
                when {
                    feeding.leftDuration == null -> null
                    feeding.rightDuration == null -> null
                    else ->
                        CardContentViewModel.TwoColumnData.Data(
                            data = DeclarativeStyledString(
                                resources.formatters.duration.styledHoursAndMinutes.format(secondaryDuration),
                                primaryStyle = resources.theme.typography.card.secondaryData,
                                primaryStyleTag = resources.theme.typography.card.secondaryDataEmphasized
                            ),
                            detail = Strings.Feeding.rightDuration
                        )
                }
        )
    }

    /**
     * Takes the planned feeding amount from the task parameters, and a missing, zero or negative
     * amount gives null content. The amount is shown as milliliters in one unlabeled column.
     */
    private fun amountContent(task: Task): CardContentViewModel? {
        val amount = task.params?.feeding?.amount?.takeIf { it > 0.0 } ?: return null
        val primaryContent = resources.formatters.measurement.formatValue(
            value = amount,
            unit = MeasurementUnit.milliliters,
            numberFormatter = resources.formatters.number.optionalSingleDigitDecimal
        ).let { volume ->
            StyledString.wrapNumericComponentsWithTag(StringResource.forString(volume ?: ""))
        }
        return CardContentViewModel.SingleColumnData(
            DeclarativeStyledString(
                primaryContent,
                primaryStyle = resources.theme.typography.card.primaryData,
                primaryStyleTag = resources.theme.typography.card.primaryDataEmphasized
            ),
            null
        )
    }
}
