/*
 * Bundles the selected day, optional group member and optional system time into one ContentInput,
 * so they can be handled as one value.
 */
package health.pattern.mobile.core.feature.home.ui

import health.pattern.mobile.core.model.group.GroupMember
import org.threeten.bp.Instant

internal class HomeScreenContentControllerImplInitialize1 {
    suspend operator fun invoke(
        day: HomeSelectedDay,
        groupMember: GroupMember?,
        systemTime: Instant?
    ): HomeScreenContentControllerImpl.ContentInput =
        HomeScreenContentControllerImpl.ContentInput(day, groupMember, systemTime)
}
