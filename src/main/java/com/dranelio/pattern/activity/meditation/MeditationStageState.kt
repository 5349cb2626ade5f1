/*
 * Holds one stage's list of start and stop events and derives from it whether the timer is
 * running, the total elapsed time and the overall time span. The derived getters are hidden from
 * JSON, so only the stage and its events are stored.
 */
package com.dranelio.pattern.activity.meditation

import com.fasterxml.jackson.annotation.JsonIgnore
import java.io.Serializable
import org.threeten.bp.Duration
import org.threeten.bp.Instant

data class MeditationStageState(
    val stage: MeditationStage,
    val events: ArrayList<MeditationEvent>
) : Serializable {

    @get:JsonIgnore
    val isTimerRunning: Boolean
        get() {
            // Only the last event decides, and an empty list counts as not running.
            val event = events.lastOrNull()
            return event?.type == MeditationEvent.Type.Start
        }

    @get:JsonIgnore
    val totalDuration: Duration?
        get() {
            if (events.isEmpty()) {
                return null
            }

            // Sums each Start-to-Stop pair. A second Start before a Stop replaces the first, and a
            // Stop with no open Start is skipped. For example, Start 10:00, Stop 10:05, Start
            // 10:10, Stop 10:12 gives seven minutes.
            var startInstant: Instant? = null
            var totalDuration: Duration? = null
            events.forEach {
                when (it.type) {
                    MeditationEvent.Type.Start -> startInstant = it.instant
                    MeditationEvent.Type.Stop -> {
                        if (startInstant != null) {
                            if (totalDuration == null) {
                                totalDuration = Duration.ZERO
                            }

                            totalDuration = totalDuration!!.plus(Duration.between(startInstant, it.instant))
                            startInstant = null
                        }
                    }
                }
            }

            // A Start still open at the end counts up to the current moment, so the total keeps
            // growing while the timer runs.
            if (startInstant != null) {
                if (totalDuration == null) {
                    totalDuration = Duration.ZERO
                }

                totalDuration = totalDuration!!.plus(Duration.between(startInstant, Instant.now()))
            }

            return totalDuration
        }

    @get:JsonIgnore
    val timeRange: Pair<Instant, Instant>
        get() {
            // The span runs from the earliest Start, or now if there is none. It ends at the
            // latest Stop, but at now if the timer is running or there is no Stop.
            val startEvent = events
                .filter { it.type == MeditationEvent.Type.Start }
                .minByOrNull { it.instant }?.instant ?: Instant.now()
            val stopEvent = events
                .filter { it.type == MeditationEvent.Type.Stop }
                .maxByOrNull { it.instant }?.instant?.takeUnless { isTimerRunning } ?: Instant.now()

            return startEvent to stopEvent
        }
}
