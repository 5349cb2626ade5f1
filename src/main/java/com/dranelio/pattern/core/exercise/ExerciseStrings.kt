/*
 * Supplies text for the exercise logging flow: summary prompts, validation messages for additional
 * exercise data and end time, a position label, and display names for types, intensities and skip
 * reasons. Most entries are fixed resource ids. The functions build format resources whose
 * arguments are plain numbers, preformatted text or a nested StringResource. Enum labels come from
 * each enum's userFacingString extension, and nonLocalized wraps raw text without any lookup.
 */
package com.dranelio.pattern.core.exercise

import com.dranelio.pattern.R
import com.dranelio.pattern.extension.userFacingString
import com.dranelio.pattern.util.DurationFormatter
import health.pattern.mobile.core.model.exercise.ExerciseIntensity
import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.model.measurement.data.ExerciseSkipReason
import health.pattern.mobile.core.resource.StringResource
import org.threeten.bp.Duration
import health.pattern.mobile.core.exercise.resource.ExerciseStrings as CoreExerciseStrings

object ExerciseStrings : CoreExerciseStrings {

    override val summary = object : CoreExerciseStrings.Summary {

        override val title: StringResource =
            StringResource.forId(R.string.exercise_summary_title)

        override val instructions: StringResource =
            StringResource.forId(R.string.exercise_instructions)

        override val instructionsSkip: StringResource =
            StringResource.forId(R.string.exercise_instructions_skip)

        override val unspecifiedDidAll: StringResource =
            StringResource.forId(R.string.exercise_unspecified_did_all)

        override val unspecifiedSkippedAll: StringResource =
            StringResource.forId(R.string.exercise_unspecified_skipped_all)

        override val startTimeInFuture: StringResource =
            StringResource.forId(R.string.exercise_start_time_in_future)
    }

    override val additionalData = object : CoreExerciseStrings.AdditionalData {
        override val promptSingle: StringResource =
            StringResource.forId(R.string.exercise_additional_params_prompt_single)

        // Passes the exercise type's display name as a nested StringResource rather than as plain
        // text, so it fills the format slot as a resource.
        override fun promptMultiple(exerciseType: ExerciseType): StringResource =
            StringResource.forId(
                R.string.exercise_additional_params_prompt_multiple_format,
                StringResource.forId(exerciseType.userFacingString)
            )

        override val setsRequired: StringResource =
            StringResource.forId(R.string.exercise_sets_required)

        override val repsRequired: StringResource =
            StringResource.forId(R.string.exercise_reps_required)

        override val intensityRequired: StringResource =
            StringResource.forId(R.string.exercise_intensity_required)

        override val durationRequired: StringResource =
            StringResource.forId(R.string.exercise_duration_required)

        override val heartRateRequired: StringResource =
            StringResource.forId(R.string.exercise_heart_rate_required)

        // Formats the duration with DurationFormatter.ofHoursAndMinutes before passing it in, so
        // the resource receives text and not a Duration object.
        override fun maximumDurationExceeded(maximumDuration: Duration): StringResource =
            StringResource.forId(
                R.string.exercise_maximum_duration_exceeded,
                DurationFormatter.ofHoursAndMinutes.format(maximumDuration)
            )

        // Reuses the generic maximum-text-length format, passing the limit as an Int argument.
        override fun maximumNotesLength(maximumLength: Int): StringResource =
            StringResource.forId(R.string.error_max_text_length_format, maximumLength)
    }

    override val endTime = object : CoreExerciseStrings.EndTime {
        override val endTimeInFuture: StringResource =
            StringResource.forId(R.string.exercise_end_time_in_future)

        // Message for an end time earlier than the start time; it sits alongside the separate
        // future-time check above.
        override val endTimeBeforeStartTime: StringResource =
            StringResource.forId(R.string.exercise_end_time_before_start)
    }

    override val title: StringResource =
        StringResource.forId(R.string.complete_exercises)

    /**
     * index is zero-based but shown one-based: index 0 with count 5 passes 1 and 5 to the format.
     */
    override fun position(index: Int, count: Int): StringResource =
        StringResource.forId(R.string.exercise_count_format, index + 1, count)

    /**
     * type, intensity and skipReason each map an enum value to its display resource id through
     * that enum's userFacingString extension.
     */
    override fun type(type: ExerciseType): StringResource =
        StringResource.forId(type.userFacingString)

    override fun intensity(intensity: ExerciseIntensity): StringResource =
        StringResource.forId(intensity.userFacingString)

    override fun skipReason(skipReason: ExerciseSkipReason): StringResource =
        StringResource.forId(skipReason.userFacingString)

    /**
     * Wraps raw text as is, with no resource lookup and no localization.
     */
    override fun nonLocalized(string: String): StringResource =
        StringResource.forString(string)
}
