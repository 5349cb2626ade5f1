/*
 * Keeps a stage's start and stop events in list order and derives from them the running flag, the
 * elapsed time and the time range; these derived getters are hidden from Jackson, so only stage
 * and events serialize.
 */
package com.dranelio.pattern.model.meditation

import com.fasterxml.jackson.annotation.JsonIgnore

import java.io.Serializable

import org.threeten.bp.Duration
import org.threeten.bp.Instant

data class MeditationStageState(
    val stage: MeditationStage,
    val events: ArrayList<MeditationEvent>
): Serializable {
    @get:JsonIgnore
    val isTimerRunning: Boolean get() = events.lastOrNull()?.type == MeditationEvent.Type.Start

    @get:JsonIgnore
    val totalDuration: Duration?
        get() {
            if (events.isEmpty()) return null

            var startInstant: Instant? = null
            var totalDuration: Duration? = null
            // Each Stop closes the latest open Start, so a repeated Start replaces the earlier one
            // and an unmatched Stop adds nothing; for example, Start 0s, Stop 10s, Start 20s, Stop
            // 25s gives 15s.
            events.forEach { event ->
                when (event.type) {
                    MeditationEvent.Type.Start -> {
                        startInstant = event.instant
                    }
                    MeditationEvent.Type.Stop -> {
                        startInstant?.let { start ->
                            totalDuration = (totalDuration ?: Duration.ZERO)
                                .plus(Duration.between(start, event.instant))
                            startInstant = null
                        }
                    }
                }
            }

            // An open Start counts up to now, so the value grows while running; it stays null when
            // there are only unmatched Stops.
            return startInstant?.let { (totalDuration ?: Duration.ZERO) + Duration.between(it, Instant.now()) } ?: totalDuration
        }

    @get:JsonIgnore
    val timeRange: Pair<Instant, Instant>
        get() = Pair(
            events.filter { it.type == MeditationEvent.Type.Start }
                .minByOrNull { it.instant }?.instant ?: Instant.now(),
            events.filter { it.type == MeditationEvent.Type.Stop }
                .maxByOrNull { it.instant }?.instant?.takeUnless { isTimerRunning } ?: Instant.now()
        )
}
