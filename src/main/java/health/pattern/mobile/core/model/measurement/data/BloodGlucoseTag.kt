/*
 * Lists the tags that can be attached to a blood glucose reading.
 */
package health.pattern.mobile.core.model.measurement.data

enum class BloodGlucoseTag {
    insulin,
    medicine,
    exercise,
}
