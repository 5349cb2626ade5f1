/*
 * Holds what the additional-data screen shows for one exercise: header text, prompt, intensity
 * choices, picker state and one value per field.
 */
package com.dranelio.pattern.activity.exercise

import health.pattern.mobile.core.resource.StringResource

data class ExerciseAdditionalDataScreenState(
    val name: String?,
    val positionInList: StringResource?,
    val prompt: StringResource,
    val intensities: List<StringResource>,
    val intensityPickerExpanded: Boolean,
    val data: Map<Data, DataValue>,
) {
    enum class Data {
        Sets,
        Reps,
        Intensity,
        Duration,
        HeartRate,
        Notes,
    }
    /**
     * Pairs a field's shown value with optional error text.
     */
    data class DataValue(val value: StringResource, val error: StringResource? = null)
}
