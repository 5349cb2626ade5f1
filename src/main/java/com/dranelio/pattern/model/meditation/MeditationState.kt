/*
 * Keeps the timer mode and the event logs of the meditation and rest stages. From those logs it
 * works out when a running stage started, and whether anything was recorded at all.
 */
package com.dranelio.pattern.model.meditation

import com.fasterxml.jackson.annotation.JsonIgnore
import org.threeten.bp.Instant
import java.io.Serializable

data class MeditationState(
    var timerMode: MeditationTimerMode,
    var meditationStageState: MeditationStageState,
    var restStageState: MeditationStageState)
: Serializable, health.pattern.mobile.core.model.meditation.MeditationState {
    companion object {
        /**
         * This is a getter, so each read builds a new instance with new lists, and callers never
         * share mutable state.
         */
        val EMPTY: MeditationState
            get() = MeditationState(MeditationTimerMode.CountUp,
                MeditationStageState(MeditationStage.Meditation, ArrayList()),
                MeditationStageState(MeditationStage.Rest, ArrayList())
            )
    }

    /**
     * This is the instant of the latest Start event, and only while the stage timer runs. It is
     * null otherwise, or when no Start event exists.
     */
    override val inProgressMeditationStart: Instant? @JsonIgnore get() = if (meditationStageState.isTimerRunning)
        meditationStageState.events.lastOrNull { it.type == MeditationEvent.Type.Start }?.instant
    else
        null

    override val inProgressRestStart: Instant? @JsonIgnore get() = if (restStageState.isTimerRunning)
        restStageState.events.lastOrNull { it.type == MeditationEvent.Type.Start }?.instant
    else
        null


    @JsonIgnore
    fun isEmpty(): Boolean {
        // The timer mode is ignored, so this is true only when both stage logs have no events.
        return meditationStageState.events.isEmpty() && restStageState.events.isEmpty()
    }
}
