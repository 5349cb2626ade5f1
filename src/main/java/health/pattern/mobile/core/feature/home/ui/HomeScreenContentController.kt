/*
 * Contract a home screen drives: observe contentState, forward actions and section toggles, and
 * report the at-top state and item visibility by index.
 */
package health.pattern.mobile.core.feature.home.ui

import health.pattern.mobile.core.platform.CoreStateFlow

interface HomeScreenContentController {
    val contentState: CoreStateFlow<HomeScreenContentState>
    var isAtTop: Boolean
    fun onAction(action: HomeAction)
    fun toggleSectionCollapsed(sectionId: String)
    fun onItemAppear(index: Int)
    fun onItemDisappear(index: Int)
}
