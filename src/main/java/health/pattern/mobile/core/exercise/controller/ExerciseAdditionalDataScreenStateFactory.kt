/*
 * Builds the state for the screen that collects extra exercise data such as sets, reps, intensity,
 * duration, heart rate and notes. The default method picks a title, position and prompt from the
 * context, then pre-fills the fields. Pre-filling happens only when the controller's current
 * result for that context is completed: the private resultToData helper turns that result into
 * text values keyed by field. Only the fields passed in as data appear on the screen, and any of
 * them with no stored value start empty.
 */
package health.pattern.mobile.core.exercise.controller

import health.pattern.mobile.core.exercise.screen.ExerciseAdditionalDataScreenState
import health.pattern.mobile.core.exercise.screen.ExerciseScreenContext
import health.pattern.mobile.core.model.exercise.ExerciseIntensity
import health.pattern.mobile.core.resource.StringResource

interface ExerciseAdditionalDataScreenStateFactory {
    fun createExerciseAdditionalDataScreenState(
        controller: ExerciseController,
        context: ExerciseScreenContext,
        data: List<ExerciseAdditionalDataScreenState.Data>,
    ): ExerciseAdditionalDataScreenState {
        val typeName: String?
        val typePosition: StringResource?
        val prompt: StringResource
        // An individual context shows the exercise's name and its position among all exercises. A
        // bulk context has no single name, so its prompt names the type at exerciseTypeIndex, or
        // the first type when that index is null.
        when (context) {
            is ExerciseScreenContext.Individual -> {
                typeName = controller.exercises[context.exerciseIndex].name
                typePosition = controller.strings.position(
                    index = context.exerciseIndex,
                    count = controller.exercises.size
                )
                prompt = controller.strings.additionalData.promptSingle
            }
            is ExerciseScreenContext.Bulk -> {
                typeName = null
                typePosition = null
                prompt = controller.strings.additionalData.promptMultiple(
                    context.exerciseTypes[context.exerciseTypeIndex ?: 0]
                )
            }
        }
        // Any result that is not Completed, including none, gives an empty map, so every requested
        // field starts as an empty string.
        val result = (controller.currentResult(context) as? ExerciseDataState.Result.Completed)
        val values = result?.let(::resultToData).orEmpty()
        val intensities = ExerciseIntensity.values().map(controller.strings::intensity)
        // associateWith keeps the order of the requested data list. A requested field that the
        // result lacks gets an empty value, and result fields that were not requested are dropped.
        return ExerciseAdditionalDataScreenState(
            context = context,
            name = typeName,
            positionInList = typePosition,
            prompt = prompt,
            intensities = intensities,
            intensityPickerExpanded = false,
            data = data.associateWith { values[it] ?: ExerciseAdditionalDataScreenState.DataValue("") },
        )
    }

    private fun resultToData(
        result: ExerciseDataState.Result.Completed,
    ): Map<ExerciseAdditionalDataScreenState.Data, ExerciseAdditionalDataScreenState.DataValue> {
        val values = mutableMapOf<ExerciseAdditionalDataScreenState.Data, ExerciseAdditionalDataScreenState.DataValue>()
        result.sets?.let {
            values[ExerciseAdditionalDataScreenState.Data.Sets] =
                ExerciseAdditionalDataScreenState.DataValue(it.toString())
        }
        result.reps?.let {
            values[ExerciseAdditionalDataScreenState.Data.Reps] =
                ExerciseAdditionalDataScreenState.DataValue(it.toString())
        }
        result.intensity?.let {
            // Intensity is stored as its position in ExerciseIntensity.values(), the same order
            // used for the intensities list above, so the third value becomes "2". An index below
            // zero leaves the field unset.
            val index = ExerciseIntensity.values().indexOf(it)
            if (index >= 0) {
                values[ExerciseAdditionalDataScreenState.Data.Intensity] =
                    ExerciseAdditionalDataScreenState.DataValue(index.toString())
            }
        }
        result.duration?.let {
            values[ExerciseAdditionalDataScreenState.Data.Duration] =
                ExerciseAdditionalDataScreenState.DataValue(it.seconds.toString())
        }
        result.heartRate?.let {
            values[ExerciseAdditionalDataScreenState.Data.HeartRate] =
                ExerciseAdditionalDataScreenState.DataValue(it.toString())
        }
        result.notes?.let {
            values[ExerciseAdditionalDataScreenState.Data.Notes] =
                ExerciseAdditionalDataScreenState.DataValue(it)
        }
        return values
    }
}
