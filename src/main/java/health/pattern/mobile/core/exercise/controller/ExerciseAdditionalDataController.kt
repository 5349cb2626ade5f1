/*
 * Handles the additional-data step of exercise logging: text typed on the screen is parsed into
 * the current exercise result and also written into the top stack entry's displayed values.
 * Advancing checks that result before moving on. Every method acts only when the top of
 * uiState.stack holds an ExerciseAdditionalDataScreenState, and it replaces that entry in place
 * and then calls onTopContentStateChange. In an Individual context, advancing pushes the next
 * exercise's instructions screen or asks for an end time. In a Bulk context, it pushes another
 * additional-data screen for the next exercise type, then may ask for a skip reason or an end
 * time.
 */
package health.pattern.mobile.core.exercise.controller

import health.pattern.mobile.core.exercise.screen.ExerciseAdditionalDataScreenState
import health.pattern.mobile.core.exercise.screen.ExerciseAdditionalDataScreenState.Data
import health.pattern.mobile.core.exercise.screen.ExerciseScreenContext
import health.pattern.mobile.core.formatter.number.parseOrNull
import health.pattern.mobile.core.model.exercise.ExerciseIntensity
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.time.durationOfHours
import health.pattern.mobile.core.time.durationOfSeconds
import org.threeten.bp.Duration

/**
 * The default methods rely on members inherited from the extended interfaces, such as uiState,
 * currentResult, applyResult, exercises, formatters and strings, and on the screen-state factory
 * functions.
 */
interface ExerciseAdditionalDataController :
    ExerciseController,
    ExerciseAdditionalDataScreenStateFactory,
    ExerciseInstructionsScreenStateFactory,
    ExerciseEndTimeScreenStateFactory
{
    // Does nothing if the top screen is not an additional-data screen.
    fun advanceFromAdditionalData() {
        val additionalDataState = uiState.stack
            .lastOrNull()
            ?.contentState
            ?.let { it as? ExerciseAdditionalDataScreenState }
            ?: return

        val context = additionalDataState.context
        val result = currentResult(context)
        // A missing or non-Completed result is replaced by an empty Completed result, so every
        // required field counts as unset during validation.
        val completed = result as? ExerciseDataState.Result.Completed ?: ExerciseDataState.Result.Completed()

        val validationErrors = validationErrorsInDataEntries(additionalDataState, completed)

        // When any field fails, each failing field keeps its typed text and gets its error
        // message. The result is not applied and no screen is pushed.
        if (validationErrors.isNotEmpty()) {
            uiState.stack.lastIndex.takeIf { it >= 0 }?.let { index ->
                val navigationItem = uiState.stack[index]

                (navigationItem.contentState as? ExerciseAdditionalDataScreenState)?.let { contentState ->
                    val map = contentState.data.toMutableMap()

                    for ((key, value) in validationErrors) {
                        val dataValue = map[key] as? ExerciseAdditionalDataScreenState.DataValue
                        // A field with no existing entry shows an empty string next to its error.
                        map[key] = ExerciseAdditionalDataScreenState.DataValue(dataValue?.value ?: "", value)
                    }

                    val updatedContentState = contentState.copy(data = map)

                    uiState.stack[index] = navigationItem.copy(contentState = updatedContentState)
                    uiState.onTopContentStateChange(updatedContentState)
                }
            }

            return
        }

        // The result is stored before navigating, so the screens pushed next already see it.
        applyResult(context, completed)

        when (context) {
            is ExerciseScreenContext.Individual -> {
                // For example, exerciseIndex 2 with three exercises gives 3, which is not below 3,
                // so the flow goes to the end-time step.
                val nextExerciseIndex = context.exerciseIndex + 1

                if (nextExerciseIndex < exercises.size) {
                    val instructions = createExerciseInstructionsScreenState(this, nextExerciseIndex)
                    uiState.push(navigationItem(instructions))
                }
                else {
                    askForEndTimeIfNeededOrFinish()
                }
            }

            is ExerciseScreenContext.Bulk -> {
                // A null exerciseTypeIndex counts as the first type. With two types, null gives 1
                // and pushes a screen for exerciseTypes[1]. Index 1 gives 2, which ends the bulk
                // pass.
                val nextExerciseTypeIndex = (context.exerciseTypeIndex ?: 0) + 1

                if (nextExerciseTypeIndex < context.exerciseTypes.size) {
                    val nextExerciseType = context.exerciseTypes[nextExerciseTypeIndex]
                    val additionalData = additionalDataFor(nextExerciseType)

                    val newContext = context.copy(exerciseTypeIndex = nextExerciseTypeIndex)
                    // The pushed screen carries the copied context, so the next advance continues
                    // from this type index.
                    val newContextState = createExerciseAdditionalDataScreenState(this, newContext, additionalData.toList())

                    uiState.push(navigationItem(newContextState))
                }
                else  {
                    // The end-time step runs only when no skip-reason prompt was started.
                    if (!askForBulkSkipReasonIfNeeded(context.exerciseTypes))
                        askForEndTimeIfNeededOrFinish()
                }
            }

            else -> {}
        }
    }

    // Returns null when the top screen is not this screen or the result is not Completed.
    fun currentExerciseDuration(): Duration? {
        val contextState = uiState.stack
            .lastOrNull()
            ?.contentState
            ?.let { it as? ExerciseAdditionalDataScreenState }
            ?: return null

        val result = currentResult(contextState.context)
        return (result as? ExerciseDataState.Result.Completed)?.duration
    }

    fun setAdditionalData(data: Data, value: String) {
        val contextState = uiState.stack
            .lastOrNull()
            ?.contentState
            ?.let { it as? ExerciseAdditionalDataScreenState }
            ?: return

        val context = contextState.context

        // Each edit starts from the stored Completed result, or from an empty one, and changes a
        // single field.
        val result = currentResult(context) as? ExerciseDataState.Result.Completed
            ?: ExerciseDataState.Result.Completed()

        when (data) {
            Data.Sets -> {
                val sets = formatters.number.nonGroupedInteger.parseOrNull(value)?.toInt()

                // Non-blank text that fails to parse is ignored, so both the result and the
                // displayed text stay unchanged.
                if (value.isNotBlank() && sets == null)
                    return

                applyResult(context, result.copy(sets = sets))

                updateAdditionalData(data, value)
            }

            Data.Reps -> {
                val reps = formatters.number.nonGroupedInteger.parseOrNull(value)?.toInt()

                if (value.isNotBlank() && reps == null)
                    return

                applyResult(context, result.copy(reps = reps))

                updateAdditionalData(data, value)
            }

            Data.Intensity -> {
                // The value holds the ordinal of the selected intensity
                val intensityIndex = value.toIntOrNull()
                // Text that is not a number clears the intensity and shows an empty selection.
                val intensity = intensityIndex?.let { ExerciseIntensity.values()[it] }

                applyResult(context, result.copy(intensity = intensity))

                updateAdditionalData(data, intensityIndex?.toString() ?: "")
            }

            Data.Duration -> {
                // The text is a count of seconds, so "90" stores a 90-second duration. Text that
                // is not a number clears the duration and is shown as empty.
                val duration = value.toLongOrNull()?.let(::durationOfSeconds)

                applyResult(context, result.copy(duration = duration))

                updateAdditionalData(data, value.toLongOrNull()?.toString() ?: "")
            }

            Data.HeartRate -> {
                // Parsed as an integer but stored as a Double in the result.
                val heartRate = formatters.number.nonGroupedInteger.parseOrNull(value)?.toDouble()

                if (value.isNotBlank() && heartRate == null)
                    return

                applyResult(context, result.copy(heartRate = heartRate))

                updateAdditionalData(data, value)
            }

            Data.Notes -> {
                // Blank notes are stored as null, while the displayed text keeps exactly what was
                // typed.
                applyResult(context, result.copy(notes = value.takeIf { it.isNotBlank() }))

                updateAdditionalData(data, value)
            }

            else -> {}
        }
    }

    // Changes only the expanded flag. The entered data and the result are left as they are.
    fun setIntensityPickerExpanded(expanded: Boolean) {
        uiState.stack.lastIndex.takeIf { it >= 0 }?.let { index ->
            val navigationItem = uiState.stack[index]
            val contentState = navigationItem.contentState as? ExerciseAdditionalDataScreenState ?: return@let

            val updatedContentState = contentState.copy(intensityPickerExpanded = expanded)

            uiState.stack[index] = navigationItem.copy(contentState = updatedContentState)
            uiState.onTopContentStateChange(updatedContentState)
        }
    }

    private fun updateAdditionalData(data: Data, value: String) {
        uiState.stack.lastIndex.takeIf { it >= 0 }?.let { index ->
            val navigationItem = uiState.stack[index]
            val contentState = (navigationItem.contentState as? ExerciseAdditionalDataScreenState) ?: return@let

            val map = contentState.data.toMutableMap()

            // The error is reset to null, so editing a field removes its earlier validation
            // message.
            map[data] = ExerciseAdditionalDataScreenState.DataValue(value, null)

            val updatedContentState = contentState.copy(data = map)

            uiState.stack[index] = navigationItem.copy(contentState = updatedContentState)
            uiState.onTopContentStateChange(updatedContentState)
        }
    }

    // Returns one message per failing field, keyed by Data. An empty map means the screen may
    // advance.
    private fun validationErrorsInDataEntries(
        contextState: ExerciseAdditionalDataScreenState,
        result: ExerciseDataState.Result.Completed
    ): Map<Data, StringResource>
    {
        val data = contextState.data.keys

        val validationErrors = mutableMapOf<Data, StringResource>()

        // Required-field checks cover only the fields shown on this screen, and only when
        // requireAdditionalMeasurements is set.
        if (requireAdditionalMeasurements) {
            if (result.sets == null &&
                data.contains(Data.Sets))
            {
                validationErrors[Data.Sets] = strings.additionalData.setsRequired
            }

            if (result.reps == null &&
                data.contains(Data.Reps))
            {
                validationErrors[Data.Reps] = strings.additionalData.repsRequired
            }

            if (result.intensity == null &&
                data.contains(Data.Intensity))
            {
                validationErrors[Data.Intensity] = strings.additionalData.intensityRequired
            }

            if (result.duration == null &&
                data.contains(Data.Duration))
            {
                validationErrors[Data.Duration] = strings.additionalData.durationRequired
            }

            if (result.heartRate == null &&
                data.contains(Data.HeartRate))
            {
                validationErrors[Data.HeartRate] = strings.additionalData.heartRateRequired
            }
        }

        // This limit applies whether or not measurements are required. A missing duration counts
        // as zero. Five hours passes, while five hours and one second fails.
        if ((result.duration ?: durationOfSeconds(0)) > MAX_EXERCISE_DURATION) {
            validationErrors[Data.Duration] = strings.additionalData.maximumDurationExceeded(MAX_EXERCISE_DURATION)
        }

        // Notes longer than 300 characters fail. Missing notes count as empty.
        if ((result.notes ?: "").length > 300) {
            validationErrors[Data.Notes] = strings.additionalData.maximumNotesLength(300)
        }

        return validationErrors
    }

    companion object {
        /**
         * Upper bound used by the duration check and shown in its error message.
         */
        val MAX_EXERCISE_DURATION = durationOfHours(5)
    }
}
