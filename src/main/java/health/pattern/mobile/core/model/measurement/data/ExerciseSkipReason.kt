/*
 * Lists the reasons a user can give for skipping an exercise.
 */
package health.pattern.mobile.core.model.measurement.data

enum class ExerciseSkipReason {
    forgot,
    notEnoughTime,
    inconvenient,
    notInTheMood,
    tooTired,
    tooHard,
    tooExpensive,
    tooPainful,
    afraidOfInjury,
    other,
}
