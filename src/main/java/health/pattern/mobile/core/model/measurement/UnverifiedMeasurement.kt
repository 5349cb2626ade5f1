package health.pattern.mobile.core.model.measurement

import org.threeten.bp.Instant

/**
 * collectionTime is kept apart from the start and end times of the wrapped measurement.
 */
interface UnverifiedMeasurement {
    val id: String
    /** The group member the measurement was taken for. */
    val groupMemberHref: String
    val collectedFromRawValue: String?
    val collectionTime: Instant
    val measurement: Measurement
    val targetTaskHref: String?
}
