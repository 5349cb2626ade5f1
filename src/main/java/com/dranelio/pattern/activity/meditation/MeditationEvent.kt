/*
 * A serializable record of one timer start or stop and the instant it happened.
 */
package com.dranelio.pattern.activity.meditation

import java.io.Serializable
import org.threeten.bp.Instant

data class MeditationEvent(
    val type: Type,
    val instant: Instant
) : Serializable {

    enum class Type {
        Start,
        Stop
    }
}
