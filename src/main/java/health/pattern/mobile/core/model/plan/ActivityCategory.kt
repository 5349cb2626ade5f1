/*
 * Names the categories a plan activity's category field can take.
 */
package health.pattern.mobile.core.model.plan

enum class ActivityCategory {
    general, weight, exercise, heart, medication,
    diet, surveys, missions,
    content, checklist, bloodGlucose, sleep,
    inr, bodyTemp
}
