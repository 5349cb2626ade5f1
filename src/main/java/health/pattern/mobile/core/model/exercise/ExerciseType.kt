package health.pattern.mobile.core.model.exercise

/** An enum which represents the type of an exercise. */
enum class ExerciseType {
    strength,
    stretch,
    pain,
    cardio,
    mindfulness;

    /**
     * fromName is case-sensitive: cardio matches, but Cardio or an unknown name gives null instead
     * of throwing.
     */
    companion object {

        /**
         * Initializes an [ExerciseType] from a [name].
         *
         * @param name The value to use to initialize the [ExerciseType].
         * @return The [ExerciseType] with the value [name].
         */
        fun fromName(name: String): ExerciseType? = try { valueOf(name) } catch (ignored: Throwable) { null }
    }
}
