/*
 * Models the home screen's chosen date as either valid or invalid, where an invalid day also
 * carries a reason as a string resource.
 */
package health.pattern.mobile.core.feature.home.ui

import health.pattern.mobile.core.resource.StringResource
import org.threeten.bp.LocalDate

sealed interface HomeSelectedDay {

    val day: LocalDate

    data class Valid(
        override val day: LocalDate,
    ) : HomeSelectedDay

    data class Invalid(
        override val day: LocalDate,
        val reason: StringResource,
    ) : HomeSelectedDay
}
