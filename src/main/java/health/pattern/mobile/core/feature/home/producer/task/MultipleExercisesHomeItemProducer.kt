/*
 * Turns a multiple-exercises task that ended as completed, failed, refused or expired into a home
 * card, and produces no card for any other status. produceItem chooses the card body through
 * completedContent or the inherited failedContent, picks an icon, and passes both to the inherited
 * taskCard. For several exercises completedContent shows a completed-out-of-total count. For one
 * exercise it decodes the ExerciseDone measurement so cardio and mindfulness work can show
 * duration, a matching heart rate and an intensity banner. exerciseCompletionContent builds the
 * count text that several of these paths fall back to.
 */
package health.pattern.mobile.core.feature.home.producer.task

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.getDefaultLogger
import health.pattern.mobile.core.model.exercise.ExerciseIntensity
import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.data.ExerciseDone
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.model.ui.userFacingString
import health.pattern.mobile.core.resource.DeclarativeStyledString
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.time.durationOfSeconds
import health.pattern.mobile.core.ui.card.CardBannerViewModel
import health.pattern.mobile.core.ui.card.CardContentViewModel

class MultipleExercisesHomeItemProducer(
    resources: HomeResources,
) : GenericTaskHomeItemProducer(
    resources = resources,
) {

    // region Public API

    override fun produceItem(context: HomeContext, task: Task): HomeItemViewModel? {
        // A returned null means this task yields no home item at all.
        if (!task.type.matches(TaskType.doMultipleExercises)) {
            return null
        }
        // Because of the elvis return, a status outside the listed ones, or a content builder that
        // returns null, also yields no item.
        val content = when (task.status.knownOrNull) {
            TaskStatus.completed -> completedContent(task)
            TaskStatus.failed, TaskStatus.refused, TaskStatus.expired -> failedContent(task)
            else -> null
        } ?: return null

        // Without an explicit type, use the exercises' type only when they all share it
        val unifiedType = task.params?.exerciseType?.knownOrNull ?: run {
            // For example, exercises of types cardio and cardio give the set {cardio}, so cardio
            // is used. Two different known types give a two-element set, and singleOrNull returns
            // null. Unknown types are dropped first, and an empty list gives null through takeIf.
            val exercises = task.params?.exercises?.takeIf { it.isNotEmpty() }
            exercises?.mapNotNull { instance -> instance.type.knownOrNull }?.toSet()?.singleOrNull()
        }
        // Without a single exercise type the icon falls back to the task-type icon. If the task
        // type is unknown as well, the icon is null.
        val icon = unifiedType
            ?.let(resources.theme.images::exerciseIcon)
            ?: task.type.knownOrNull
                ?.let { resources.theme.images.taskIcon(it) }

        return taskCard(
            context = context,
            task = task,
            icon = icon,
            content = content,
        )
    }

    // endregion

    // region Private

    private fun completedContent(task: Task): CardContentViewModel? {
        // Missing params or an empty exercise list return null, so produceItem drops the card.
        val params = task.params ?: return null
        val exercises = params.exercises?.takeIf { it.isNotEmpty() } ?: return null
        // Only exerciseDone measurements count toward the number shown as completed.
        val exerciseDoneMeasurements = task.measurements
            .filter { it.type.matches(MeasurementType.exerciseDone) }
        // For example, 3 exercises with 2 exerciseDone measurements show 2 out of 3. The count is
        // the number of measurements and is not matched per exercise.
        if (exercises.size > 1) {
            return exerciseCompletionContent(exerciseDoneMeasurements.size, exercises.size)
        }
        val exercise = exercises.first()
        // In the single-exercise case, a missing exerciseDone measurement or a missing JSON
        // payload returns null, not the 1-of-1 fallback.
        val measurement = exerciseDoneMeasurements.firstOrNull() ?: return null
        val data = measurement.json ?: return null
        // A decoding failure is logged at error level and becomes null, so the card falls back to
        // the 1-of-1 count instead of throwing.
        val exerciseDone = runCatching {
            ExerciseDone.decodeFromJsonNode(data, resources.jsonMapper)
        }.onFailure {
            getDefaultLogger()?.log(
                this,
                LogLevel.Error,
                "Could not decode measurement data",
                throwable = it,
            )
        }.getOrNull()
        // Only cardio and mindfulness exercises with decoded data get the detailed layout. Any
        // other type shows 1 out of 1.
        return if (
            exerciseDone == null ||
            exercise.type.isOneOf(ExerciseType.cardio, ExerciseType.mindfulness).not()
        ) {
            exerciseCompletionContent(
                completedCount = 1,
                totalCount = 1,
            )
        } else {
            // The heart rate is paired with the exercise by an equal groupKey, and the first match
            // wins. With no match, or a null userValue, the second column is null.
            val secondaryColumnData =
                task.measurements
                    .firstOrNull { heartRate ->
                        heartRate.type.matches(MeasurementType.heartRate) &&
                            heartRate.groupKey == measurement.groupKey
                    }?.userValue?.let { hr ->
                        CardContentViewModel.TwoColumnData.Data(
                            data = DeclarativeStyledString(
                                resource = Strings.Common.Value.styledHeartRate(hr),
                                primaryStyle = resources.theme.typography.card.secondaryData,
                                primaryStyleTag = resources.theme.typography.card.secondaryDataEmphasized,
                            ),
                            detail = null,
                        )
                    }
            // The duration is given in seconds. When it is absent the card falls back to the count
            // below.
            val duration = exerciseDone.duration?.let { durationInSeconds ->
                durationOfSeconds(durationInSeconds)
            }
            if (duration == null) {
                exerciseCompletionContent(
                    completedCount = 1,
                    totalCount = 1,
                )
            } else {
                // Two columns: the duration in hours and minutes in the primary style, and the
                // heart rate (when found) in the secondary style. A banner is added only when an
                // intensity was decoded.
                CardContentViewModel.TwoColumnData(
                    first = CardContentViewModel.TwoColumnData.Data(
                        data = DeclarativeStyledString(
                            resource = resources.formatters.duration.styledHoursAndMinutes.format(duration),
                            primaryStyle = resources.theme.typography.card.primaryData,
                            primaryStyleTag = resources.theme.typography.card.primaryDataEmphasized,
                        ),
                        detail = null,
                    ),
                    second = secondaryColumnData,
                    banner = exerciseDone.intensityValue?.let { intensity ->
                        CardBannerViewModel(
                            text = intensity.userFacingString,
                            textColor = resources.theme.colors.onPrimarySurfaceEmphasisHigh,
                            backgroundColor = when (intensity) {
                                // This when is used as an expression without an else branch. A new
                                // ExerciseIntensity value therefore stops the code from compiling
                                // until it is given a color.
                                ExerciseIntensity.light -> resources.theme.colors.badgeLevelNeutral
                                ExerciseIntensity.moderate -> resources.theme.colors.badgeLevel4
                                ExerciseIntensity.vigorous -> resources.theme.colors.badgeLevel6
                            },
                        )
                    },
                )
            }
        }
    }

    /**
     * Shared by the multi-exercise count and every single-exercise fallback. It builds a single
     * column with no detail line.
     */
    private fun exerciseCompletionContent(completedCount: Int, totalCount: Int): CardContentViewModel {
        return CardContentViewModel.SingleColumnData(
            data = DeclarativeStyledString(
                resource = Strings.Common.Label.Completion.styledOutOfTotalCompleted(
                    completedCount = completedCount,
                    totalCount = totalCount,
                ),
                primaryStyle = resources.theme.typography.card.primaryData,
                primaryStyleTag = resources.theme.typography.card.primaryDataEmphasized,
            ),
            detail = null,
        )
    }

    // endregion
}
