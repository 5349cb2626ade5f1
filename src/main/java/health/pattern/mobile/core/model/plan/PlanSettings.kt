package health.pattern.mobile.core.model.plan

/**
 * historySettings may be null, like the flags inside it.
 */
interface PlanSettings {
    val historySettings: PlanHistorySettings?
}
