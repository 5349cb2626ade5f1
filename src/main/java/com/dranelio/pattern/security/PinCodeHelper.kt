/*
 * Keeps the current user's PIN code settings in SecureStorage and caches whether they exist.
 * Stored settings are tied to the user from UserSync, and settings saved for another user are
 * cleared when read. isPinCodeSet fills the cache lazily through pinCodeSettings, savePinCode and
 * clearPinCode update it, and clearState resets it so the next check reads storage again.
 */
package com.dranelio.pattern.security

import com.dranelio.pattern.model.PinCodeSettings
import com.dranelio.pattern.persistence.UserSync

import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PinCodeHelper @Inject constructor(
    private val secureStorage: SecureStorage,
    private val userSync: UserSync,
) {

    /**
     * Null means not yet known; a computed true or false is reused until a save, clear or
     * clearState changes it.
     */
    private var hasPinCodeSettings: Boolean? = null

    val isPinCodeSet: Boolean
        get() = getHasPinCodeSettings() ?: false

    /**
     * Entry is needed only when a session token is stored and a PIN exists.
     */
    val isPinCodeEntryNeeded: Boolean
        get() = secureStorage.contains(SecureStorage.Key.SessionToken) && isPinCodeSet

    val pinCodeSettings: PinCodeSettings?
        get() {
            val userUuid = userSync.blockingLatest()?.uuid ?: return null
            return try {
                secureStorage.get(SecureStorage.Key.PinCodeSettings)?.let {
                    // Settings saved under a different user uuid are wiped, which also sets the
                    // cache to false.
                    if (it.userUuid != userUuid) {
                        clearPinCode()
                        return null
                    }
                    it
                }
            } catch (e: Throwable) {
                defaultLogger?.log(this, LogLevel.Error, "Failed to read PIN code settings", e)
                null
            }
        }

    private fun getHasPinCodeSettings(): Boolean? {
        // No current user, a storage error or a user mismatch all give null settings, so false is
        // cached and stays until savePinCode or clearState.
        return hasPinCodeSettings ?: (pinCodeSettings != null).also {
            hasPinCodeSettings = it
        }
    }

    fun savePinCode(pinCode: String?, useBiometrics: Boolean) {
        val currentUser = userSync.blockingLatest()
        if (currentUser != null) {
            val settings = PinCodeSettings(
                userUuid = currentUser.uuid,
                code = pinCode!!,
                useBiometrics = useBiometrics
            )
            try {
                secureStorage.put(SecureStorage.Key.PinCodeSettings, settings)
                // The cache changes only after the write succeeds, and a failed write keeps its
                // previous value.
                hasPinCodeSettings = true
            } catch (e: Throwable) {
                defaultLogger?.log(this, LogLevel.Error, "Failed to save PIN code settings", e)
            }
        }
    }

    fun clearPinCode() {
        try {
            secureStorage.clear(SecureStorage.Key.PinCodeSettings)
            hasPinCodeSettings = false
        } catch (e: Throwable) {
            defaultLogger?.log(this, LogLevel.Error, "Failed to clear PIN code settings", e)
        }
    }

    fun clearState() {
        hasPinCodeSettings = null
    }
}
