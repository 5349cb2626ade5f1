/*
 * Holds a user's PIN and biometric flag; JSON keyed useFingerprint also fills useBiometrics.
 */
package com.dranelio.pattern.model

import com.fasterxml.jackson.annotation.JsonAlias

data class PinCodeSettings(
  val userUuid: String,
  val code: String,
  @JsonAlias("useBiometrics", "useFingerprint") val useBiometrics: Boolean
) {
}
