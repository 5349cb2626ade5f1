/*
 * Merges a list of flows into one HomeContext for a fixed day and group member, and hands each
 * result to the controller's refreshContent. Values are read from the combined array by position,
 * so allFlows must hold, in order: health events, observations, actions, decision events,
 * incorporations, phase index, segment index, time-zone flag and its instant. Each pass writes
 * pastSectionCollapsed on the controller before reading it back, so that shared flag tracks
 * whether today is selected.
 */
package health.pattern.mobile.core.feature.home.ui

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.model.group.GroupMember
import health.pattern.mobile.core.time.Now
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
private class HomeScreenContentControllerImplOnContentInputChange2(
    private val allFlows: List<Flow<*>>,
    private val day: LocalDate,
    private val groupMember: GroupMember,
    private val impl: HomeScreenContentControllerImpl<*, *, *, *, *, *, *, *, *>
) {
    suspend operator fun invoke() {
        // If index 0 is not a list, the lambda returns null and no refresh happens; debounce keeps
        // only the last value of a burst within 500 ms.
        combine(allFlows) { array ->
            val healthEvents = array[0] as? List<HealthEvent> ?: return@combine null
            val isTodaySelected = day == Now.asLocalDate()
            // Decision events are shown only for today; on any other day the value at index 3 is
            // ignored.
            val decisionPoints = if (isTodaySelected) {
                array[3] as? List<DecisionHealthEvent> ?: listOf()
            } else {
                listOf()
            }

            // collapse the past section whenever today is selected
            impl.pastSectionCollapsed = isTodaySelected

            HomeContext(
                groupMember = groupMember,
                healthEvents = healthEvents,
                observations = array[1] as? List<Observation> ?: listOf(),
                actions = array[2] as? List<Action> ?: listOf(),
                decisionHealthEvents = decisionPoints,
                incorporations = array[4] as? List<Incorporation> ?: listOf(),
                selectedPhaseIndex = array[5] as? Int ?: 0,
                selectedSegmentIndex = array[6] as? Int ?: 0,
                isTodaySelected = isTodaySelected,
                selectedDay = day,
                timeZoneAdjusted = array[7] as? Boolean ?: false,
                timeZoneAdjustedAt = array[8] as? Instant,
                isPastSectionCollapsed = impl.pastSectionCollapsed
            )
        }.debounce(
            timeoutMillis = 500
        ).collectLatest {
            // collectLatest cancels an unfinished refresh as soon as a newer context arrives.
            if (it != null) impl.refreshContent(it)
        }
    }
}
