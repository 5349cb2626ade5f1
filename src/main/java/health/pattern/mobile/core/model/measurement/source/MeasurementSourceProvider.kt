/*
 * Lists the providers a measurement can come from, by lowercase name.
 */
package health.pattern.mobile.core.model.measurement.source

enum class MeasurementSourceProvider {
    healthstar,
    pattern,
    humanapi,
    ehr,
    clevercap,
    fitbit,
    garmin,
    withings
}
