/*
 * Reports the device's biometric readiness by asking BiometricManager whether strong or weak
 * biometrics can authenticate, and maps the answer onto three states.
 */
package com.dranelio.pattern.security

import android.content.Context

import androidx.biometric.BiometricManager

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BiometricHelper @Inject constructor() {

    fun determineBiometricStatus(context: Context): BiometricStatus {
        val biometricsManager = BiometricManager.from(context)
        return when (biometricsManager.canAuthenticate(
            BiometricManager.Authenticators.BIOMETRIC_STRONG
                    or BiometricManager.Authenticators.BIOMETRIC_WEAK
        )) {
            BiometricManager.BIOMETRIC_SUCCESS -> BiometricStatus.Supported
            // Every other result, for example no biometric hardware, is reported as Unsupported.
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> BiometricStatus.NotEnrolled
            else -> BiometricStatus.Unsupported
        }
    }

    enum class BiometricStatus {
        Supported,
        NotEnrolled,
        Unsupported,
    }
}
