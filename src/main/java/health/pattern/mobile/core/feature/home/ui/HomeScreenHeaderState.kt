/*
 * Holds the home screen header as immutable values: phase and day labels with their selected
 * positions, and the top widget with its optional details.
 */
package health.pattern.mobile.core.feature.home.ui

import health.pattern.mobile.core.resource.StringResource

data class HomeScreenHeaderState(
    val phases: List<StringResource> = emptyList(),
    val selectedPhaseIndex: Int = 0,
    val days: List<StringResource> = emptyList(),
    val selectedDayIndex: Int = 0,
    val widget: HomeScreenWidgetState = HomeScreenWidgetState.Logo(logoPath = null),
    val widgetDetails: HomeScreenWidgetState.Details? = null,
    val showWidgetDetailsAutomatically: Boolean = false
)
