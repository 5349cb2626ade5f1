/*
 * Picks either an open-ended count-up or a count-down with a fixed meditation length and an
 * optional rest length. Jackson tags subtypes by name.
 */
package com.dranelio.pattern.model.meditation

import com.fasterxml.jackson.annotation.JsonTypeInfo
import org.threeten.bp.Duration
import java.io.Serializable

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME)
sealed class MeditationTimerMode : Serializable {
    object CountUp : MeditationTimerMode() {
        /**
         * Returns the singleton, so Java deserialization yields the same CountUp object.
         */
        private fun readResolve(): Any = CountUp
    }
    data class CountDown(val meditationDuration: Duration, val restDuration: Duration?) : MeditationTimerMode()
}
