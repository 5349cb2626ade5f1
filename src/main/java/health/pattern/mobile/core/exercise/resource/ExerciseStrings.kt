/*
 * Supplies the localized string resources shown on the exercise screens as an interface, so
 * callers depend only on StringResource values. Top-level texts cover the title and names for
 * exercise types, intensities and skip reasons, while nested groups hold the summary, end time and
 * additional data texts, each reached through its own property.
 */
package health.pattern.mobile.core.exercise.resource

import health.pattern.mobile.core.model.exercise.ExerciseIntensity
import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.model.measurement.data.ExerciseSkipReason
import health.pattern.mobile.core.resource.StringResource

import org.threeten.bp.Duration

interface ExerciseStrings {

    val title: StringResource

    /**
     * Returns one resource per ExerciseType value, so each type gets its own label.
     */
    fun type(type: ExerciseType): StringResource

    fun intensity(intensity: ExerciseIntensity): StringResource

    fun skipReason(skipReason: ExerciseSkipReason): StringResource

    /**
     * Takes both the index and the total count, so the text can place one exercise within its
     * list.
     */
    fun position(index: Int, count: Int): StringResource

    interface Summary {
        val title: StringResource

        val instructions: StringResource

        val instructionsSkip: StringResource

        val unspecifiedDidAll: StringResource

        val unspecifiedSkippedAll: StringResource

        val startTimeInFuture: StringResource
    }

    interface EndTime {
        val endTimeInFuture: StringResource

        val endTimeBeforeStartTime: StringResource
    }

    interface AdditionalData {
        val promptSingle: StringResource

        /**
         * Unlike promptSingle, this prompt takes the exercise type, so the wording can differ per
         * type.
         */
        fun promptMultiple(exerciseType: ExerciseType): StringResource

        val repsRequired: StringResource

        val setsRequired: StringResource

        val intensityRequired: StringResource

        val durationRequired: StringResource

        /**
         * The limit is passed in as a Duration, so the message can state the allowed maximum.
         */
        fun maximumDurationExceeded(maximumDuration: Duration): StringResource

        val heartRateRequired: StringResource

        /**
         * The limit is passed in as an Int, so the message can state the allowed length.
         */
        fun maximumNotesLength(maximumLength: Int): StringResource
    }

    val summary: Summary

    val endTime: EndTime

    val additionalData: AdditionalData

    // Uncategorized strings - everything that doesn't fit into above categories.
    fun nonLocalized(string: String): StringResource
}
