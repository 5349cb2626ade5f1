/*
 * Maps each exercise-skip reason constant to a string resource id, so callers can show it through
 * the Displayable contract.
 */
package com.dranelio.pattern.model.measurement.data

import com.dranelio.pattern.R
import com.dranelio.pattern.model.Displayable

enum class ExerciseSkipReason : Displayable {
    forgot,
    notEnoughTime,
    inconvenient,
    notInTheMood,
    tooTired,
    tooHard,
    tooExpensive,
    tooPainful,
    afraidOfInjury,
    other;

    override val userFacingString: Int
        get() =
            when (this) {
                forgot -> R.string.exercise_skip_forgot
                notEnoughTime -> R.string.exercise_skip_not_enough_time
                inconvenient -> R.string.exercise_skip_inconvenient
                notInTheMood -> R.string.exercise_skip_not_in_the_mood
                tooTired -> R.string.exercise_skip_too_tired
                tooHard -> R.string.exercise_skip_too_hard
                tooExpensive -> R.string.exercise_skip_too_expensive
                tooPainful -> R.string.exercise_skip_too_painful
                afraidOfInjury -> R.string.exercise_skip_afraid_of_injury
                other -> R.string.exercise_skip_other
            }
}
