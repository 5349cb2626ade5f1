/*
 * Screen state pairing a daily routine with its title, optional detail text and optional
 * validation error.
 */
package com.dranelio.pattern.activity.onboarding

import health.pattern.mobile.core.resource.StringResource

data class RoutineScreenState(
    val title: StringResource,
    val promptDetail: StringResource?,
    val dailyRoutine: DailyRoutineState,
    val routineValidationError: StringResource?,
)
