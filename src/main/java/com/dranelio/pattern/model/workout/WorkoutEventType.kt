/*
 * Lists kinds of event inside a workout and maps each to a string resource id through
 * `userFacingString`. The `when` has one branch per constant and no `else`, so any added constant
 * needs a matching branch.
 */
package com.dranelio.pattern.model.workout

import com.dranelio.pattern.R
import com.dranelio.pattern.model.Displayable

enum class WorkoutEventType : Displayable {
    pause,
    resume,
    lap,
    marker,
    motionPaused,
    motionResumed,
    segment,
    /**
     * This semicolon ends the constant list so that the property below can be declared.
     */
    pauseOrResumeRequest;

    override val userFacingString: Int
        get() = when (this) {
            pause -> R.string.workout_event_type_pause
            resume -> R.string.workout_event_type_resume
            lap -> R.string.workout_event_type_lap
            marker -> R.string.workout_event_type_marker
            motionPaused -> R.string.workout_event_type_motion_paused
            motionResumed -> R.string.workout_event_type_motion_resumed
            segment -> R.string.workout_event_type_segment
            pauseOrResumeRequest -> R.string.workout_event_type_pause_or_resume_request
        }
}
