/*
 * Describes one home screen section; collapsed stays null unless set explicitly.
 */
package health.pattern.mobile.core.feature.home.ui

import health.pattern.mobile.core.resource.StringResource

data class HomeSectionViewModel(
    val id: String,
    val title: StringResource,
    val items: List<HomeItemViewModel>,
    val collapsed: Boolean? = null
)
