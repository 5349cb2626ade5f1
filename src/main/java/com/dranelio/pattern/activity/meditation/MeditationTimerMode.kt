/*
 * The timer either counts up without limit or counts down from set meditation and rest durations.
 * Jackson records which subtype is used by name.
 */
package com.dranelio.pattern.activity.meditation

import com.fasterxml.jackson.annotation.JsonTypeInfo
import java.io.Serializable
import org.threeten.bp.Duration

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME)
sealed class MeditationTimerMode : Serializable {

    object CountUp : MeditationTimerMode() {
        /**
         * Makes Java deserialization return the single CountUp object, so identity and equality
         * checks still hold.
         */
        private fun readResolve(): Any = CountUp
    }

    data class CountDown(
        val meditationDuration: Duration,
        val restDuration: Duration
    ) : MeditationTimerMode()
}
