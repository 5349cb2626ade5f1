package health.pattern.mobile.core.exercise.screen

import android.os.Parcelable

import health.pattern.mobile.core.resource.StringResource

import kotlinx.parcelize.Parcelize

/**
 * Additional data screen state.
 */
@Parcelize
data class ExerciseAdditionalDataScreenState(
    // Shared context.
    val context: ExerciseScreenContext,
    // Exercise name.
    val name: String?,
    // Position of this exercise in the list.
    val positionInList: StringResource?,
    // Prompt guiding the user.
    val prompt: StringResource,
    // A list of possible intensities to choose from.
    val intensities: List<StringResource>,
    // True when pulldown for choosing the intensity is expanded, false otherwise.
    val intensityPickerExpanded: Boolean,
    // Current values.
    val data: Map<Data, DataValue>
) : ExerciseScreenState {
    /**
     * Possible data types.
     */
    enum class Data {
        /**
         * Keys of the data map. Every type, numeric or not, is held as a String in DataValue,
         * together with an optional error message for that field.
         */
        Sets,
        Reps,
        Intensity,
        Duration,
        HeartRate,
        Notes
    }

    /**
     * Value/error pair for given data type.
     */
    @Parcelize
    data class DataValue(
        val value: String,
        val error: StringResource? = null
    ) : Parcelable
}
