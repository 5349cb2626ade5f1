/*
 * Exposes observable header state and receives index changes for the selected day and phase.
 */
package health.pattern.mobile.core.feature.home.ui

import health.pattern.mobile.core.platform.CoreStateFlow

interface HomeScreenHeaderController {

    val headerState: CoreStateFlow<HomeScreenHeaderState>

    fun onSelectedDayIndexChange(index: Int)
    fun onSelectedPhaseIndexChange(index: Int)
}
