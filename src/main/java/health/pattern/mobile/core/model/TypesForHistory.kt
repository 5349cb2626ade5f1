/*
 * Answers whether a measurement type or a biometric type is to be included in history.
 */
package health.pattern.mobile.core.model

import health.pattern.mobile.core.model.biometric.BiometricType
import health.pattern.mobile.core.model.measurement.MeasurementType

/**
 * Types to include in history.
 */
interface TypesForHistory {

    fun contains(type: MeasurementType): Boolean

    fun contains(type: BiometricType): Boolean
}
