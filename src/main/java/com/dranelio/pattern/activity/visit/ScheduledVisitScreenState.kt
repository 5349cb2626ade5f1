/*
 * Holds what the scheduled-visit screen shows; a null dialog means none is open.
 */
package com.dranelio.pattern.activity.visit

public data class ScheduledVisitScreenState(
    val title: String,
    val instructions: CharSequence,
    val dialog: Dialog?
) {
    public enum class Dialog {
        Joining,
        JoinError
    }
}
