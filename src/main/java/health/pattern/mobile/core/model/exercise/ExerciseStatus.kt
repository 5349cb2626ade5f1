package health.pattern.mobile.core.model.exercise

/** An enum which represents the status of an exercise. */
enum class ExerciseStatus {
    /**
     * Constant names keep their lowercase spelling, so name gives active or inactive.
     */
    active,
    inactive
}
