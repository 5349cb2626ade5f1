/*
 * Gives each ExerciseIntensity its display label from Strings.ExerciseIntensity, mapping light,
 * moderate and vigorous to the entries of the same name.
 */
package health.pattern.mobile.core.model.ui

import health.pattern.mobile.core.model.exercise.ExerciseIntensity
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

val ExerciseIntensity.userFacingString: StringResource
    get() {
        // The when is exhaustive, so every intensity must appear.
        return when (this) {
            ExerciseIntensity.light -> Strings.ExerciseIntensity.light
            ExerciseIntensity.moderate -> Strings.ExerciseIntensity.moderate
            ExerciseIntensity.vigorous -> Strings.ExerciseIntensity.vigorous
        }
    }
