/*
 * Immutable screen state holding optional wake and sleep times and whether saving is enabled.
 */
package com.dranelio.pattern.activity.sleepgoals

data class SetSleepGoalsScreenState(
    val wakeTime: String?,
    val sleepTime: String?,
    val saveButtonEnabled: Boolean,
)
