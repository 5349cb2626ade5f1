package health.pattern.mobile.core.model.plan

/**
 * historySettings itself is non-null, unlike the nullable flags inside it.
 */
interface PlanSettings {
    val historySettings: PlanHistorySettings
}
