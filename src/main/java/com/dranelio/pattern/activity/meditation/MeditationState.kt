/*
 * Bundles the chosen timer mode with the event histories of the meditation and rest stages. Its
 * fields are var, so each part can be replaced in place.
 */
package com.dranelio.pattern.activity.meditation

import com.fasterxml.jackson.annotation.JsonIgnore
import java.io.Serializable

data class MeditationState(
    var timerMode: MeditationTimerMode,
    var meditationStageState: MeditationStageState,
    var restStageState: MeditationStageState
) : Serializable {

    @JsonIgnore
    fun isEmpty(): Boolean =
        meditationStageState.events.isEmpty() && restStageState.events.isEmpty()

    companion object {
        // This is a getter, so every access builds a new state with fresh lists and callers never
        // share the mutable event lists.
        val EMPTY: MeditationState
            get() = MeditationState(
                MeditationTimerMode.CountUp,
                MeditationStageState(MeditationStage.Meditation, arrayListOf()),
                MeditationStageState(MeditationStage.Rest, arrayListOf())
            )
    }
}
