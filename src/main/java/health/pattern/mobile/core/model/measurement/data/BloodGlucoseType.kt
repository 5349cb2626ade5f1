/*
 * Lists the timing types a blood glucose reading can have.
 */
package health.pattern.mobile.core.model.measurement.data

enum class BloodGlucoseType {
    none,
    fasting,
    preMeal,
    postMeal,
}
