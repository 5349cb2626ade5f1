package health.pattern.mobile.core.feature.home.ui

import health.pattern.mobile.core.model.plan.Plan
import health.pattern.mobile.core.model.plan.PlanPhase
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.allDaysUntil

import kotlin.ranges.ClosedRange

import kotlinx.coroutines.CoroutineScope

import org.threeten.bp.LocalDate

internal class PlanDaysRange(private val plan: Plan, private val phases: List<PlanPhase>) :
    suspend (CoroutineScope) -> Pair<ClosedRange<LocalDate>, List<LocalDate>> {
    override suspend fun invoke(scope: CoroutineScope): Pair<ClosedRange<LocalDate>, List<LocalDate>> {
        val now = Now.asLocalDate()
        // The window runs from 30 days before today to 60 days after, then is narrowed to the
        // plan's dates.
        val minimumStartDate = now.minusDays(30)
        var endDateMaybe = now.plusDays(60)
        var startDateMaybe = minimumStartDate
        val planEndDate = plan.endDate

        // Don't allow the period of days to extend before the start date. There is no need to display
        // a day which occurred before the Plan started since there are no tasks to display on that
        // day.
        startDateMaybe = maxOf(startDateMaybe, plan.startDate)
        planEndDate?.let { endDate ->
            if (endDate < minimumStartDate) {
                // Plan ended outside of this range. Set the endDate and startDate to a fixed
                // placeholder day.
                startDateMaybe = HomeScreenHeaderControllerImpl.ENDED_PLACEHOLDER_DATE
                endDateMaybe = HomeScreenHeaderControllerImpl.ENDED_PLACEHOLDER_DATE
            } else if (now > endDate) {
                // The plan ended recently, so the range ends on its end date.
                startDateMaybe = maxOf(startDateMaybe, plan.startDate)
                endDateMaybe = endDate
            } else {
                startDateMaybe = maxOf(startDateMaybe, plan.startDate)
                endDateMaybe = minOf(endDateMaybe, endDate)
            }
        }

        val startDate = startDateMaybe
        // A plan starting after the window would leave start after end; clamping collapses the
        // range to that single start day.
        val endDate = maxOf(startDate, endDateMaybe)

        val days =
            (startDate allDaysUntil endDate).toMutableList().apply {
                // Phase start dates outside the window are added once each; the TBD placeholder is
                // added once, and only when a phase has no start date.
                phases.forEach { phase ->
                    phase.startDate?.let { if (!contains(it)) add(it) }
                    if (phase.startDate == null && !contains(HomeScreenHeaderControllerImpl.TBD_PLACEHOLDER_DATE)) {
                        add(HomeScreenHeaderControllerImpl.TBD_PLACEHOLDER_DATE)
                    }
                }
            }.sorted()

        return Pair(startDate .. endDate, days)
    }
}
