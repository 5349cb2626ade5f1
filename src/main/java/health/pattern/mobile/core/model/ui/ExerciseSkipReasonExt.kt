/*
 * Turns an ExerciseSkipReason into the Strings.ExerciseSkipReason label shown to the user, with
 * each of the ten branches mapping a reason to the same-named entry.
 */
package health.pattern.mobile.core.model.ui

import health.pattern.mobile.core.model.measurement.data.ExerciseSkipReason
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

val ExerciseSkipReason.userFacingString: StringResource
    get() {
        // The when is an expression without else, so it must cover every reason. The other case
        // maps to its own label rather than acting as a fallback for unknown reasons.
        return when (this) {
            ExerciseSkipReason.forgot -> Strings.ExerciseSkipReason.forgot
            ExerciseSkipReason.notEnoughTime -> Strings.ExerciseSkipReason.notEnoughTime
            ExerciseSkipReason.inconvenient -> Strings.ExerciseSkipReason.inconvenient
            ExerciseSkipReason.notInTheMood -> Strings.ExerciseSkipReason.notInTheMood
            ExerciseSkipReason.tooTired -> Strings.ExerciseSkipReason.tooTired
            ExerciseSkipReason.tooHard -> Strings.ExerciseSkipReason.tooHard
            ExerciseSkipReason.tooExpensive -> Strings.ExerciseSkipReason.tooExpensive
            ExerciseSkipReason.tooPainful -> Strings.ExerciseSkipReason.tooPainful
            ExerciseSkipReason.afraidOfInjury -> Strings.ExerciseSkipReason.afraidOfInjury
            ExerciseSkipReason.other -> Strings.ExerciseSkipReason.other
        }
    }
