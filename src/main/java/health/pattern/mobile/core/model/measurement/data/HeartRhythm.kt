/*
 * Lists the two heart rhythm results, irregular and normal.
 */
package health.pattern.mobile.core.model.measurement.data

enum class HeartRhythm {
    irregular,
    normal,
}
