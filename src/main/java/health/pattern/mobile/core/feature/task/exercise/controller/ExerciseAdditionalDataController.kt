/*
 * Runs the additional-data step of an exercise task, where each edit parses the user's text,
 * writes the parsed value into the current exercise result through applyResult, and mirrors the
 * text into the top screen state on the uiState stack. Every method first reads the topmost stack
 * entry and returns quietly when it is not an ExerciseAdditionalDataScreenState.
 * advanceFromAdditionalData validates the result, and on errors it writes them into the screen and
 * stays put. Otherwise it applies the result and moves on to the next exercise, the next exercise
 * type, or the closing steps. Screen edits replace the stack entry first and then call
 * onTopContentStateChange.
 */
package health.pattern.mobile.core.feature.task.exercise.controller

import health.pattern.mobile.core.feature.task.exercise.screen.ExerciseAdditionalDataScreenState
import health.pattern.mobile.core.feature.task.exercise.screen.ExerciseScreenContext
import health.pattern.mobile.core.formatter.number.parseOrNull
import health.pattern.mobile.core.model.exercise.ExerciseIntensity
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.time.durationOfHours
import health.pattern.mobile.core.time.durationOfSeconds
import org.threeten.bp.Duration

internal interface ExerciseAdditionalDataController : ExerciseController,
    ExerciseAdditionalDataScreenStateFactory,
    ExerciseInstructionsScreenStateFactory,
    ExerciseEndTimeScreenStateFactory {

    companion object {
        /**
         * Durations strictly above five hours fail validation, so exactly five hours is accepted.
         */
        val MAX_EXERCISE_DURATION: Duration = durationOfHours(5)
    }

    fun advanceFromAdditionalData() {
        val state = uiState.stack.lastIndex.takeIf { it >= 0 }
            ?.let { uiState.stack[it].contentState as? ExerciseAdditionalDataScreenState }
            ?: return

        // When there is no result yet, or it is not Completed, an empty Completed is used, so
        // validation sees every field as null.
        val result = currentResult(state.context) as? ExerciseDataState.Result.Completed
            ?: ExerciseDataState.Result.Completed()

        val errors = validationErrorsInDataEntries(state, result)

        if (errors.isNotEmpty()) {
            val index = uiState.stack.lastIndex.takeIf { it >= 0 } ?: return
            val currentState = uiState.stack[index].contentState as? ExerciseAdditionalDataScreenState
                ?: return

            val updatedData = currentState.data.toMutableMap()
            // Each field with an error keeps the text already shown (empty if it had no entry) and
            // gains the error message, while fields without errors are left as they were.
            errors.forEach { (key, error) ->
                updatedData[key] = ExerciseAdditionalDataScreenState.DataValue(
                    updatedData[key]?.value ?: "",
                    error,
                )
            }

            val updatedState = currentState.copy(data = updatedData)

            // The stack entry is replaced before the notification so that listeners reading the
            // stack see the new state.
            uiState.stack[index] = uiState.stack[index].copy(contentState = updatedState)
            uiState.onTopContentStateChange(updatedState)

            return
        }

        // The result is applied only after validation passes, so an exercise with no entries still
        // ends up with a Completed result.
        applyResult(state.context, result)

        when (val context = state.context) {
            is ExerciseScreenContext.Individual -> {
                // For example, exerciseIndex 2 with three exercises gives 3, which is not below 3,
                // so the flow goes to the end-time step.
                val exerciseIndex = context.exerciseIndex + 1
                if (exerciseIndex < exercises.size) {
                    uiState.push(
                        navigationItem(
                            createExerciseInstructionsScreenState(this, exerciseIndex),
                        ),
                    )
                } else {
                    askForEndTimeIfNeededOrFinish()
                }
            }

            is ExerciseScreenContext.Bulk -> {
                val exerciseTypes = context.exerciseTypes
                // A null exerciseTypeIndex counts as the first type, so the next one is 1. With
                // types [A, B], null gives 1 and pushes B's screen, and from B, 2 reaches the end.
                val typeIndex = context.exerciseTypeIndex?.plus(1) ?: 1
                if (typeIndex < exerciseTypes.size) {
                    // The pushed screen carries the advanced index, so the next advance continues
                    // from it.
                    val additionalData = additionalDataFor(exerciseTypes[typeIndex]).toList()
                    uiState.push(
                        navigationItem(
                            createExerciseAdditionalDataScreenState(
                                controller = this,
                                context = context.copy(
                                    exerciseTypeIndex = typeIndex,
                                ),
                                data = additionalData,
                            ),
                        ),
                    )
                } else {
                    // The end-time step runs only when askForBulkSkipReasonIfNeeded returns false.
                    if (!askForBulkSkipReasonIfNeeded(exerciseTypes)) {
                        askForEndTimeIfNeededOrFinish()
                    }
                }
            }
        }
    }

    fun currentExerciseDuration(): Duration? {
        val state = uiState.stack.lastIndex.takeIf { it >= 0 }?.let {
            uiState.stack[it].contentState as? ExerciseAdditionalDataScreenState
        } ?: return null

        // Returns null when the current result is missing or is not Completed.
        return (currentResult(state.context) as? ExerciseDataState.Result.Completed)?.duration
    }

    fun setAdditionalData(
        data: ExerciseAdditionalDataScreenState.Data,
        value: String,
    ) {
        val state = uiState.stack.lastIndex.takeIf { it >= 0 }?.let {
            uiState.stack[it].contentState as? ExerciseAdditionalDataScreenState
        } ?: return

        val context = state.context

        val result = currentResult(context) as? ExerciseDataState.Result.Completed
            ?: ExerciseDataState.Result.Completed()

        when (data) {
            ExerciseAdditionalDataScreenState.Data.Sets -> {
                // Blank text gives null and clears the field. If non-blank text does not parse,
                // for example when parseOrNull rejects "1x", the method returns before touching
                // either the result or the displayed text.
                val sets = formatters.number.nonGroupedInteger.parseOrNull(value)?.toInt()
                if (value.isNotBlank() && sets == null) return

                applyResult(context, result.copy(sets = sets))
                updateAdditionalData(data, value)
            }

            ExerciseAdditionalDataScreenState.Data.Reps -> {
                val reps = formatters.number.nonGroupedInteger.parseOrNull(value)?.toInt()
                if (value.isNotBlank() && reps == null) return

                applyResult(context, result.copy(reps = reps))
                updateAdditionalData(data, value)
            }

            ExerciseAdditionalDataScreenState.Data.Intensity -> {
                // The text is used as an index into ExerciseIntensity.entries. Non-numeric text
                // clears the intensity, and the shown value is normalized to the parsed number, or
                // to an empty string.
                val intensity = value.toIntOrNull()
                applyResult(
                    context,
                    result.copy(intensity = intensity?.let { ExerciseIntensity.entries[it] }),
                )
                updateAdditionalData(data, intensity?.toString() ?: "")
            }

            ExerciseAdditionalDataScreenState.Data.Duration -> {
                // The text is a count of seconds, so "5400" becomes a 90-minute Duration.
                // Non-numeric text clears the duration and blanks the field.
                val duration = value.toLongOrNull()
                applyResult(context, result.copy(duration = duration?.let { durationOfSeconds(it) }))
                updateAdditionalData(data, duration?.toString() ?: "")
            }

            ExerciseAdditionalDataScreenState.Data.HeartRate -> {
                // Parsed with the integer formatter and then widened to Double, so fractional
                // input is treated like any other unparseable text.
                val heartRate = formatters.number.nonGroupedInteger.parseOrNull(value)?.toDouble()
                if (value.isNotBlank() && heartRate == null) return

                applyResult(context, result.copy(heartRate = heartRate))
                updateAdditionalData(data, value)
            }

            ExerciseAdditionalDataScreenState.Data.Notes -> {
                // Blank notes are stored as null, but the typed text stays on screen.
                applyResult(context, result.copy(notes = value.takeIf { it.isNotBlank() }))
                updateAdditionalData(data, value)
            }
        }
    }

    /**
     * Only the picker flag changes; the data entries and the result are left untouched.
     */
    fun setIntensityPickerExpanded(expanded: Boolean) {
        val index = uiState.stack.lastIndex.takeIf { it >= 0 } ?: return
        val state = uiState.stack[index].contentState as? ExerciseAdditionalDataScreenState
            ?: return

        val updatedState = state.copy(intensityPickerExpanded = expanded)

        uiState.stack[index] = uiState.stack[index].copy(contentState = updatedState)
        uiState.onTopContentStateChange(updatedState)
    }

    private fun updateAdditionalData(
        data: ExerciseAdditionalDataScreenState.Data,
        value: String,
    ) {
        val index = uiState.stack.lastIndex.takeIf { it >= 0 } ?: return
        val state = uiState.stack[index].contentState as? ExerciseAdditionalDataScreenState
            ?: return

        val updatedData = state.data.toMutableMap()
        // Writing a new value always drops that field's error, so a message shown by
        // advanceFromAdditionalData disappears once the user edits the field.
        updatedData[data] = ExerciseAdditionalDataScreenState.DataValue(value, null)

        val updatedState = state.copy(
            data = updatedData,
        )

        uiState.stack[index] = uiState.stack[index].copy(contentState = updatedState)
        uiState.onTopContentStateChange(updatedState)
    }

    /**
     * Returns at most one message per field, keyed by the field it belongs to.
     */
    private fun validationErrorsInDataEntries(
        state: ExerciseAdditionalDataScreenState,
        result: ExerciseDataState.Result.Completed,
    ): Map<ExerciseAdditionalDataScreenState.Data, StringResource> {
        val data = state.data
        val errors = buildMap {
            // Required-value checks run only when requireAdditionalMeasurements is set, and only
            // for fields that are present in this screen's data map.
            if (requireAdditionalMeasurements) {
                if (result.sets == null && data.containsKey(ExerciseAdditionalDataScreenState.Data.Sets)) {
                    put(
                        ExerciseAdditionalDataScreenState.Data.Sets,
                        Strings.Task.Exercise.AdditionalData.setsRequired,
                    )
                }
                if (result.reps == null && data.containsKey(ExerciseAdditionalDataScreenState.Data.Reps)) {
                    put(
                        ExerciseAdditionalDataScreenState.Data.Reps,
                        Strings.Task.Exercise.AdditionalData.repsRequired,
                    )
                }
                if (result.intensity == null && data.containsKey(ExerciseAdditionalDataScreenState.Data.Intensity)) {
                    put(
                        ExerciseAdditionalDataScreenState.Data.Intensity,
                        Strings.Task.Exercise.AdditionalData.intensityRequired,
                    )
                }
                if (result.duration == null && data.containsKey(ExerciseAdditionalDataScreenState.Data.Duration)) {
                    put(
                        ExerciseAdditionalDataScreenState.Data.Duration,
                        Strings.Task.Exercise.AdditionalData.durationRequired,
                    )
                }
                if (result.heartRate == null && data.containsKey(ExerciseAdditionalDataScreenState.Data.HeartRate)) {
                    put(
                        ExerciseAdditionalDataScreenState.Data.HeartRate,
                        Strings.Task.Exercise.AdditionalData.heartRateRequired,
                    )
                }
            }
            // A null duration counts as zero, so this limit check applies even when measurements
            // are not required.
            if ((result.duration ?: durationOfSeconds(0)) > MAX_EXERCISE_DURATION) {
                put(
                    ExerciseAdditionalDataScreenState.Data.Duration,
                    Strings.Task.Exercise.AdditionalData.maximumDurationExceeded(
                        formatters.duration.briefHoursAndMinutes.format(MAX_EXERCISE_DURATION),
                    ),
                )
            }
            // A null note counts as empty, and a note of exactly 300 characters is accepted.
            if ((result.notes ?: "").length > 300) {
                put(
                    ExerciseAdditionalDataScreenState.Data.Notes,
                    Strings.Common.Error.maxTextLength(300),
                )
            }
        }
        return errors
    }
}
