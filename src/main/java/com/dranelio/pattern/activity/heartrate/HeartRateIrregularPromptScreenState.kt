/*
 * Holds a nullable irregularity answer and whether continuing is enabled.
 */
package com.dranelio.pattern.activity.heartrate

data class HeartRateIrregularPromptScreenState(
    val isIrregular: Boolean?,
    val continueEnabled: Boolean
)
