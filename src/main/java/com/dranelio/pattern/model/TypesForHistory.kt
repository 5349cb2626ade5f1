/*
 * Records which biometric, measurement or other types are enabled for history, and answers
 * contains by wrapping the type in its matching Type key.
 */
package com.dranelio.pattern.model

import health.pattern.mobile.core.model.biometric.BiometricType
import health.pattern.mobile.core.model.measurement.MeasurementType

data class TypesForHistory(val values: Map<Type, Boolean>) : health.pattern.mobile.core.model.TypesForHistory {
  override fun contains(type: BiometricType): Boolean {
    // A missing key counts the same as false, since only an explicit true matches.
    return values[Type.Biometric(type)] == true
  }

  override fun contains(type: MeasurementType): Boolean {
    return values[Type.Measurement(type)] == true
  }

  sealed class Type {
    data class Biometric(val type: BiometricType) : Type()
    data class Measurement(val type: MeasurementType) : Type()
    data class Other(val type: String) : Type()
  }
}
