/*
 * Holds the picked answer, which is null until chosen, and whether continue is enabled.
 */
package com.dranelio.pattern.activity.heartrate

data class HeartRateAfibPromptScreenState(
    val logAfibEpisode: Boolean?,
    val continueEnabled: Boolean,
)
