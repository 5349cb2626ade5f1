/*
 * Nullable flags for which kinds of data a plan's history view shows; each flag may be unset.
 */
package health.pattern.mobile.core.model.plan

interface PlanHistorySettings {
    val showWorkouts: Boolean?
    val showHRV: Boolean?
    val showHeartRate: Boolean?
    val showSteps: Boolean?
    val showSleep: Boolean?
    val showSleepTime: Boolean?
    val showSleepRegularityIndex: Boolean?
    val showAbbottDailyActivity: Boolean?
}
