/*
 * Declares what a meditation screen controller offers: the timer mode and default durations, the
 * state of each stage, a timer sound, and moving between steps.
 */
package com.dranelio.pattern.activity.meditation

import org.threeten.bp.Duration

interface MeditationFlowController {

    val timerMode: MeditationTimerMode

    val defaultMeditationDuration: Duration

    val defaultRestDuration: Duration

    val maximumDuration: Duration

    fun applyTimerMode(timerMode: MeditationTimerMode)

    fun getState(stage: MeditationStage): MeditationStageState

    /**
     * Returns null when the stage has no events, because totalDuration does.
     */
    fun getTotalDuration(stage: MeditationStage) = getState(stage).totalDuration

    fun isTimerRunning(stage: MeditationStage) = getState(stage).isTimerRunning

    fun playTimerSound()

    fun moveToNextStep(confirmFirst: Boolean)

    fun updateNavigation()
}
