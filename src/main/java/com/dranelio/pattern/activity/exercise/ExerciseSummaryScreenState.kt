/*
 * Content of the summary screen; a null secondary label means no second action.
 */
package com.dranelio.pattern.activity.exercise

import health.pattern.mobile.core.resource.StringResource

internal data class ExerciseSummaryScreenState(
    val prompt: StringResource,
    val exerciseNames: List<String>,
    val primaryAction: StringResource,
    val secondaryAction: StringResource?,
)
