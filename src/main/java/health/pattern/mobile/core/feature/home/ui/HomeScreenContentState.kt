/*
 * Home content is either sections with a scroll-to-top flag, an error carrying a string resource,
 * or the loading object.
 */
package health.pattern.mobile.core.feature.home.ui

import health.pattern.mobile.core.resource.StringResource

sealed class HomeScreenContentState {
    data class Sections(
        val sections: List<HomeSectionViewModel>,
        val scrollToTop: Boolean
    ) : HomeScreenContentState()
    data class Error(val message: StringResource) : HomeScreenContentState()
    data object Loading : HomeScreenContentState()
}
