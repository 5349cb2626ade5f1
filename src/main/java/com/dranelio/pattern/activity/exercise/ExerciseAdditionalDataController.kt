/*
 * Drives the screen where a user enters sets, reps, intensity, duration, heart rate and notes for
 * an exercise, either one exercise at a time in a sequence or once per exercise type during bulk
 * completion. createScreenState builds the initial state from any Completed result already stored
 * for the step. Each setAdditionalData call parses one field, writes it into that result through
 * applyResult, and mirrors the accepted text into the MutableState held in
 * currentState.contentState. advanceFromAdditionalData validates the result, then either marks
 * failing fields with error text or moves on to the next exercise, the next type, or the end of
 * the flow. setAdditionalData, currentExerciseDuration and advanceFromAdditionalData act only
 * while the current step is an AdditionalData step.
 */
package com.dranelio.pattern.activity.exercise

import androidx.compose.runtime.MutableState
import com.dranelio.pattern.R
import com.dranelio.pattern.extension.parseOrNull
import com.dranelio.pattern.extension.userFacingString
import com.dranelio.pattern.util.DurationFormatter
import com.dranelio.pattern.util.NumberFormatter
import health.pattern.mobile.core.model.exercise.ExerciseIntensity
import health.pattern.mobile.core.resource.StringResource
import org.threeten.bp.Duration

/**
 * Every method here is a default implementation built on ExerciseController members such as
 * currentStep, currentResult, applyResult and advanceToStep.
 */
internal interface ExerciseAdditionalDataController : ExerciseController {

    fun createScreenState(step: ExerciseViewModel.Step.AdditionalData): ExerciseAdditionalDataScreenState {
        val name: String?
        val exerciseCountText: StringResource?
        val prompt: StringResource
        // In sequence mode the header shows the exercise's name and its 1-based position, so
        // exerciseIndex 1 of 4 exercises gives count arguments 2 and 4. Bulk mode shows no name or
        // count and names the exercise type in the prompt instead.
        when (step.mode) {
            is ExerciseViewModel.StepMode.ExerciseInSequence -> {
                name = exercises[step.mode.exerciseIndex].name
                exerciseCountText = StringResource.forId(
                    R.string.exercise_count_format,
                    step.mode.exerciseIndex + 1,
                    exercises.size
                )
                prompt = StringResource.forId(R.string.exercise_additional_params_prompt_single)
            }
            is ExerciseViewModel.StepMode.BulkCompletion -> {
                val types = step.mode.exerciseTypes
                // A null exerciseTypeIndex is read as the first type, the same default
                // advanceFromAdditionalData uses when it computes the next index.
                val index = step.mode.exerciseTypeIndex ?: 0
                val typeName = types[index].userFacingString
                name = null
                exerciseCountText = null
                prompt = StringResource.forId(
                    R.string.exercise_additional_params_prompt_multiple_format,
                    StringResource.forId(typeName)
                )
            }
        }

        // Values stored earlier are prefilled. A result that is not Completed, or no result at
        // all, leaves every field empty.
        val result = currentResult(step.mode) as? ExerciseViewModel.ExerciseResult.Completed
        val currentValues: Map<ExerciseAdditionalDataScreenState.Data, ExerciseAdditionalDataScreenState.DataValue> =
            result?.let(::resultToData) ?: emptyMap()
        val emptyString = StringResource.forString("")
        // Only the fields listed in step.data appear, each with its stored text or an empty entry.
        // The intensity picker always starts collapsed.
        return ExerciseAdditionalDataScreenState(
            exerciseName = name,
            exerciseCountText = exerciseCountText,
            prompt = prompt,
            data = step.data.associateWith { currentValues[it] ?: ExerciseAdditionalDataScreenState.DataValue(emptyString) },
            intensities = INTENSITIES,
            intensityPickerExpanded = false
        )
    }

    /**
     * Takes raw text for one field. For sets, reps and heart rate, text that is neither blank nor
     * an integer, such as "12a", is ignored: neither the result nor the shown text changes. Blank
     * text clears those fields to null. Intensity, duration and notes always apply, storing null
     * for unusable input.
     */
    fun setAdditionalData(data: ExerciseAdditionalDataScreenState.Data, value: String) {
        val step = currentStep as? ExerciseViewModel.Step.AdditionalData ?: return

        val result = currentResult(step.mode) as? ExerciseViewModel.ExerciseResult.Completed
            ?: ExerciseViewModel.ExerciseResult.Completed()
        when (data) {
            ExerciseAdditionalDataScreenState.Data.Sets -> {
                val sets = NumberFormatter.nonGroupedInteger.parseOrNull(value)?.toInt()
                if (sets != null || value.isBlank()) {
                    applyResult(step.mode, result.copy(sets = sets))
                    updateAdditionalData(data, StringResource.forString(value))
                }
            }
            ExerciseAdditionalDataScreenState.Data.Reps -> {
                val reps = NumberFormatter.nonGroupedInteger.parseOrNull(value)?.toInt()
                if (reps != null || value.isBlank()) {
                    applyResult(step.mode, result.copy(reps = reps))
                    updateAdditionalData(data, StringResource.forString(value))
                }
            }
            ExerciseAdditionalDataScreenState.Data.Intensity -> {
                // The intensity is entered as its index in ExerciseIntensity.values()
                val index = value.toIntOrNull()
                val intensity = index?.let { ExerciseIntensity.values()[index] }
                // The shown text is the parsed index written back out, so "02" shows as "2".
                // Non-numeric text clears both the intensity and the field.
                val value = index?.toString() ?: ""
                applyResult(step.mode, result.copy(intensity = intensity))
                updateAdditionalData(data, StringResource.forString(value))
            }
            ExerciseAdditionalDataScreenState.Data.Duration -> {
                // Duration.parse expects ISO-8601 text such as "PT1H30M", which becomes 90 minutes
                // and is shown reformatted as hours and minutes. Zero, negative or unparseable
                // text stores null and blanks the field.
                val duration = try {
                    Duration.parse(value).takeIf { it > Duration.ZERO }
                } catch (ignoreException: Throwable) {
                    null
                }
                val durationString = duration?.let { DurationFormatter.ofHoursAndMinutes.format(duration) }
                applyResult(step.mode, result.copy(duration = duration))
                updateAdditionalData(data, durationString ?: StringResource.forString(""))
            }
            ExerciseAdditionalDataScreenState.Data.HeartRate -> {
                // Heart rate is read as an integer but stored as a Double, so 72 is saved as 72.0.
                val heartRate = NumberFormatter.nonGroupedInteger.parseOrNull(value)?.toDouble()
                if (heartRate != null || value.isBlank()) {
                    applyResult(step.mode, result.copy(heartRate = heartRate))
                    updateAdditionalData(data, StringResource.forString(value))
                }
            }
            ExerciseAdditionalDataScreenState.Data.Notes -> {
                // Blank notes are stored as null, while the typed text, whitespace included, stays
                // on screen.
                applyResult(step.mode, result.copy(notes = if (value.isBlank()) null else value))
                updateAdditionalData(data, StringResource.forString(value))
            }
        }
    }

    /**
     * Only toggles the picker flag in the current screen state. It does nothing if the content
     * state is not a MutableState.
     */
    fun setIntensityPickerExpanded(expanded: Boolean) {
        val state = currentState.contentState as? MutableState<ExerciseAdditionalDataScreenState> ?: return
        state.value = state.value.copy(intensityPickerExpanded = expanded)
    }

    /**
     * Returns the duration stored for the step on screen. It returns null when no positive
     * duration was accepted, when there is no Completed result, or when the step is not
     * AdditionalData.
     */
    fun currentExerciseDuration(): Duration? {
        val step = currentStep as? ExerciseViewModel.Step.AdditionalData ?: return null
        return (currentResult(step.mode) as? ExerciseViewModel.ExerciseResult.Completed)?.duration
    }

    fun advanceFromAdditionalData() {
        val step = currentStep as? ExerciseViewModel.Step.AdditionalData ?: return
        val result = currentResult(step.mode) as? ExerciseViewModel.ExerciseResult.Completed
            ?: ExerciseViewModel.ExerciseResult.Completed()

        // Validation runs on the stored result, not on the text on screen. Sets or reps text that
        // was rejected and never reached the result therefore counts as missing.
        val validationErrors = step.validationErrorsInDataEntries(result)
        if (validationErrors.isNotEmpty()) {
            val state = currentState.contentState as? MutableState<ExerciseAdditionalDataScreenState> ?: return
            // Each failing field keeps its current text and gains the error. The method then
            // returns without advancing; it also returns without showing any errors if the content
            // state is not a MutableState.
            state.value = state.value.copy(
                data = state.value.data.toMutableMap().apply {
                    validationErrors.forEach { (data, errorText) ->
                        put(data, ExerciseAdditionalDataScreenState.DataValue(this[data]?.value ?: StringResource.forString(""), errorText))
                    }
                }
            )
            return
        }

        // The result is passed to applyResult even when it is the fresh default, so a step with no
        // entries still records a Completed result before moving on.
        applyResult(step.mode, result)
        when (step.mode) {
            is ExerciseViewModel.StepMode.ExerciseInSequence -> {
                // With 3 exercises, finishing index 2 gives 3, which is not below 3, so finish is
                // invoked instead of showing another Instructions step. If finish is null, nothing
                // happens.
                val nextExercise = step.mode.exerciseIndex + 1
                if (nextExercise < exercises.size) {
                    advanceToStep(ExerciseViewModel.Step.Instructions(nextExercise))
                } else {
                    finish?.invoke()
                }
            }
            is ExerciseViewModel.StepMode.BulkCompletion -> {
                val types = step.mode.exerciseTypes
                // Bulk mode steps through the exercise types in order and builds each next step's
                // fields with additionalDataFor. After the last type, finish runs only when
                // askForBulkSkipReasonIfNeeded returns false.
                val nextTypeIndex = (step.mode.exerciseTypeIndex ?: 0) + 1
                if (nextTypeIndex < types.size) {
                    advanceToStep(
                        ExerciseViewModel.Step.AdditionalData(
                            mode = step.mode.copy(exerciseTypeIndex = nextTypeIndex),
                            data = additionalDataFor(types[nextTypeIndex])
                        )
                    )
                } else if (!askForBulkSkipReasonIfNeeded(types)) {
                    finish?.invoke()
                }
            }
        }
    }

    /**
     * Replaces the field's entry with one built from the text alone. Error text attached by
     * advanceFromAdditionalData is therefore not carried over once the user edits that field.
     */
    private fun updateAdditionalData(
        data: ExerciseAdditionalDataScreenState.Data,
        value: StringResource
    ) {
        val state = currentState.contentState as? MutableState<ExerciseAdditionalDataScreenState> ?: return
        state.value = state.value.copy(
            data = state.value.data.toMutableMap().apply {
                put(data, ExerciseAdditionalDataScreenState.DataValue(value))
            }
        )
    }

    /**
     * Required-field checks run only when requireAdditionalMeasurements is set, and only for
     * fields this step shows. The duration and notes limits are checked every time. A null
     * duration counts as zero, so a missing duration can never also exceed the limit, and the two
     * Duration errors never collide.
     */
    private fun ExerciseViewModel.Step.AdditionalData.validationErrorsInDataEntries(
        result: ExerciseViewModel.ExerciseResult.Completed
    ): Map<ExerciseAdditionalDataScreenState.Data, StringResource> {
        return buildMap {
            if (requireAdditionalMeasurements) {
                if (result.sets == null && data.contains(ExerciseAdditionalDataScreenState.Data.Sets)) {
                    put(ExerciseAdditionalDataScreenState.Data.Sets, StringResource.forId(R.string.exercise_sets_required))
                }
                if (result.reps == null && data.contains(ExerciseAdditionalDataScreenState.Data.Reps)) {
                    put(ExerciseAdditionalDataScreenState.Data.Reps, StringResource.forId(R.string.exercise_reps_required))
                }
                if (result.intensity == null && data.contains(ExerciseAdditionalDataScreenState.Data.Intensity)) {
                    put(ExerciseAdditionalDataScreenState.Data.Intensity, StringResource.forId(R.string.exercise_intensity_required))
                }
                if (result.duration == null && data.contains(ExerciseAdditionalDataScreenState.Data.Duration)) {
                    put(ExerciseAdditionalDataScreenState.Data.Duration, StringResource.forId(R.string.exercise_duration_required))
                }
                if (result.heartRate == null && data.contains(ExerciseAdditionalDataScreenState.Data.HeartRate)) {
                    put(ExerciseAdditionalDataScreenState.Data.HeartRate, StringResource.forId(R.string.exercise_heart_rate_required))
                }
            }

            // The limit is exclusive: exactly 5 hours passes, while 5 hours 1 minute fails.
            if ((result.duration ?: Duration.ZERO) > MAX_EXERCISE_DURATION) {
                put(ExerciseAdditionalDataScreenState.Data.Duration, StringResource.forId(R.string.exercise_maximum_duration_exceeded, DurationFormatter.ofHoursAndMinutes.format(MAX_EXERCISE_DURATION)))
            }

            // A null note counts as empty. A note of 301 characters fails and one of 300 passes.
            if ((result.notes ?: "").length > MAX_NOTES_LENGTH) {
                put(ExerciseAdditionalDataScreenState.Data.Notes, StringResource.forId(R.string.error_max_text_length_format, MAX_NOTES_LENGTH))
            }
        }
    }

    /**
     * Converts a stored result back into screen text, the reverse of setAdditionalData. Null
     * fields are left out, so createScreenState fills them with empty entries.
     */
    private fun resultToData(
        result: ExerciseViewModel.ExerciseResult.Completed
    ): Map<ExerciseAdditionalDataScreenState.Data, ExerciseAdditionalDataScreenState.DataValue> {
        return buildMap {
            result.sets?.let { put(ExerciseAdditionalDataScreenState.Data.Sets, ExerciseAdditionalDataScreenState.DataValue(StringResource.forString(it.toString()))) }
            result.reps?.let { put(ExerciseAdditionalDataScreenState.Data.Reps, ExerciseAdditionalDataScreenState.DataValue(StringResource.forString(it.toString()))) }
            // Intensity is shown as its position in ExerciseIntensity.values(), which matches the
            // text setAdditionalData expects and the order of INTENSITIES. indexOf yields -1 for
            // an absent value, and that case is skipped.
            result.intensity?.let { ExerciseIntensity.values().indexOf(it).takeIf { it >= 0 }?.let { index ->
                put(ExerciseAdditionalDataScreenState.Data.Intensity, ExerciseAdditionalDataScreenState.DataValue(StringResource.forString(index.toString())))
            } }
            // The stored duration is shown in the same hours-and-minutes form that
            // setAdditionalData shows after entry.
            result.duration?.let { put(ExerciseAdditionalDataScreenState.Data.Duration, ExerciseAdditionalDataScreenState.DataValue(DurationFormatter.ofHoursAndMinutes.format(it))) }
            // Double.toString shows a stored heart rate of 72 as "72.0", not the "72" that was
            // typed.
            result.heartRate?.let { put(ExerciseAdditionalDataScreenState.Data.HeartRate, ExerciseAdditionalDataScreenState.DataValue(StringResource.forString(it.toString()))) }
            result.notes?.let { put(ExerciseAdditionalDataScreenState.Data.Notes, ExerciseAdditionalDataScreenState.DataValue(StringResource.forString(it))) }
        }
    }

    companion object {
        /**
         * Also shown inside the over-limit error message, formatted as hours and minutes.
         */
        val MAX_EXERCISE_DURATION: Duration = Duration.ofHours(5)

        /**
         * Maximum note length in characters. It is checked only when advancing, not while typing.
         */
        private const val MAX_NOTES_LENGTH = 300

        /**
         * Labels are built in values() order, so a label's list position equals the index stored
         * as the intensity text.
         */
        private val INTENSITIES = ExerciseIntensity.values().map { StringResource.forId(it.userFacingString) }
    }
}
