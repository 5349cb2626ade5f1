/*
 * A timestamped start or stop mark; a stage's ordered list of these determines its timing.
 */
package com.dranelio.pattern.model.meditation

import java.io.Serializable

import org.threeten.bp.Instant

data class MeditationEvent(
    val type: Type,
    val instant: Instant
): Serializable {
    enum class Type {
        Start,
        Stop
    }
}
