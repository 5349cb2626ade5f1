package health.pattern.mobile.core.model.exercise

/** An enum which represents the intensity for an exercise. */
enum class ExerciseIntensity(val rawValue: Int) {
    light(0),
    moderate(5),
    vigorous(10);

    /**
     * Raw values are sparse, so fromRawValue returns null for anything but 0, 5 or 10, e.g. 4.
     */
    companion object {

        /**
         * Gets an [ExerciseIntensity] from its raw value between 0 and 10.
         *
         * @param rawValue The raw value to convert to an [ExerciseIntensity].
         * @return The [ExerciseIntensity] which corresponds to the raw value.
         */
        fun fromRawValue(rawValue: Int): ExerciseIntensity? = values().find { it.rawValue == rawValue }
    }
}
