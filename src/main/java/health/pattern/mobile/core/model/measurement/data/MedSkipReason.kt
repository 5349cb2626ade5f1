/*
 * Lists the reasons a user can give for skipping a medication.
 */
package health.pattern.mobile.core.model.measurement.data

enum class MedSkipReason {
    notNeeded,
    badSideEffects,
    inconvenientTime,
    ranOut,
    tooExpensive,
    notWithMe,
    other,
}
