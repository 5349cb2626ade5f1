/*
 * Moves values from an older SharedPreferences file, where each value is stored as a
 * KeyStoreHelper-encrypted base64 string, into SecureStorage. The move happens once. Each known
 * key is read, decrypted and, for objects, parsed from JSON. Only values that are present are put
 * into the destination. After a full pass, the old file is wiped and a marker key is written so
 * later calls return at once. If any step throws, the error is logged locally and remotely, and
 * the marker is not written.
 */
package com.dranelio.pattern.security

import android.content.Context
import android.content.SharedPreferences

import com.fasterxml.jackson.core.JsonProcessingException
import com.dranelio.pattern.Application
import com.dranelio.pattern.log.Log
import com.dranelio.pattern.model.PinCodeSettings
import com.dranelio.pattern.network.json.SharedObjectMapper

import org.threeten.bp.LocalDate

object LegacySecureStorageMigrator {

    private const val STORAGE_FILE = "SECURE_STORAGE"
    private const val KEY_MIGRATED = "AlreadyMigrated"

    fun migrateIfNeeded(destination: SecureStorage) {
        val sharedPreferences = Application.get().getSharedPreferences(STORAGE_FILE, Context.MODE_PRIVATE)
        if (sharedPreferences.contains(KEY_MIGRATED)) {
            // We already moved everything over from the old storage to the new one
            return
        }

        // One KeyStoreHelper instance decrypts every entry in this pass.
        val storage = KeyStoreHelper()
        try {
            // An absent key yields null and is skipped, so the destination keeps whatever value it
            // already had for that key.
            getString(sharedPreferences, storage, "SessionToken")?.let {
                destination.put(SecureStorage.Key.SessionToken, it)
            }
            getByteArray(sharedPreferences, storage, "DatabasePassphrase")?.let {
                destination.put(SecureStorage.Key.DatabasePassphrase, it)
            }
            getObject(sharedPreferences, storage, "PinCodeSettings", PinCodeSettings::class.java)?.let {
                destination.put(SecureStorage.Key.PinCodeSettings, it)
            }
            getString(sharedPreferences, storage, "LastChatCardDismissalDate")?.let {
                destination.put(SecureStorage.Key.LastChatCardDismissalDate, it)
            }
            getObject(sharedPreferences, storage, "LastAppVersionFeedbackDate", LocalDate::class.java)?.let {
                destination.put(SecureStorage.Key.LastAppVersionFeedbackDate, it)
            }
            getBoolean(sharedPreferences, storage, "MissionIntroShown")?.let {
                destination.put(SecureStorage.Key.MissionIntroShown, it)
            }
            getBoolean(sharedPreferences, storage, "IntroTourShown")?.let {
                destination.put(SecureStorage.Key.IntroTourShown, it)
            }
            getObject(sharedPreferences, storage, "LastFullTaskHistorySync", LocalDate::class.java)?.let {
                destination.put(SecureStorage.Key.LastFullTaskHistorySync, it)
            }
            getObject(sharedPreferences, storage, "LastCurrentDayTaskSync", LocalDate::class.java)?.let {
                destination.put(SecureStorage.Key.LastCurrentDayTaskSync, it)
            }
            getBoolean(sharedPreferences, storage, "HasPossibleGapInTaskHistory")?.let {
                destination.put(SecureStorage.Key.HasPossibleGapInTaskHistory, it)
            }

            // Clearing first removes every old encrypted entry, so after the commit the marker is
            // the only key left in the file. commit writes synchronously.
            val editor = sharedPreferences.edit()
            editor.clear()
            editor.putBoolean(KEY_MIGRATED, true)
            editor.commit()

        } catch (error: Throwable) {
            // Because the marker is never set here, the next call starts the migration over.
            // Entries already put into the destination stay there and are written again.
            val exception = MigrationFailedException(error)
            Log.e(LegacySecureStorageMigrator::class.simpleName, "Secure storage migration failed", exception)
            Log.logRemote(exception)
        }
    }

    /**
     * The contains check keeps a missing key (null) apart from a stored false. Only a decrypted
     * string exactly equal to "TRUE" gives true, so "true" gives false.
     */
    private fun getBoolean(sharedPreferences: SharedPreferences, keyStoreHelper: KeyStoreHelper, key: String): Boolean? {
        if (!sharedPreferences.contains(key)) {
            return null
        }
        return getString(sharedPreferences, keyStoreHelper, key) == "TRUE"
    }

    /**
     * Returns null when the key is absent. Otherwise the stored base64 text is decrypted into a
     * string.
     */
    private fun getString(sharedPreferences: SharedPreferences, keyStoreHelper: KeyStoreHelper, key: String): String? {
        return sharedPreferences.getString(key, null)?.let {
            keyStoreHelper.decryptBase64AsString(it)
        }
    }

    private fun getByteArray(
        sharedPreferences: SharedPreferences,
        keyStoreHelper: KeyStoreHelper,
        key: String
    ): ByteArray? {
        return sharedPreferences.getString(key, null)?.let {
            keyStoreHelper.decryptBase64(it)
        }
    }

    /**
     * Decrypts the value and then parses it as JSON into clazz with the shared mapper. A parse
     * error propagates and ends the whole migration in migrateIfNeeded's catch.
     */
    @Throws(JsonProcessingException::class)
    private fun <T> getObject(
        sharedPreferences: SharedPreferences,
        keyStoreHelper: KeyStoreHelper,
        key: String,
        clazz: Class<T>
    ): T? {
        return getString(sharedPreferences, keyStoreHelper, key)?.let {
            SharedObjectMapper.get().readValue(it, clazz)
        }
    }

    private class MigrationFailedException(cause: Throwable) : Exception("Secure storage migration failed", cause)
}
