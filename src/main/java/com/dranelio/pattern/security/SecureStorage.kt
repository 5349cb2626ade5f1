/*
 * Keeps typed app settings in an encrypted SharedPreferences file, addressed through a fixed,
 * sealed set of Key objects. Each Key pairs a stored name with a ValueType that decides how the
 * value is stored: booleans and strings directly, byte arrays as Base64 text, and other types as
 * JSON through Jackson. get, put and clear all branch on that ValueType. clearOnLogout removes
 * only the keys flagged for it, while reset empties the whole file.
 */
package com.dranelio.pattern.security

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.fasterxml.jackson.databind.ObjectMapper
import javax.inject.Inject
import javax.inject.Singleton
import org.threeten.bp.LocalDate

@Singleton
class SecureStorage(
    context: Context,
    fileName: String,
    val objectMapper: ObjectMapper
) {
    /**
     * The injected constructor always uses the same file name, and the primary constructor accepts
     * any other file name.
     */
    @Inject
    constructor(context: Context, objectMapper: ObjectMapper) : this(
        context,
        "pattern_secure_storage",
        objectMapper
    )

    /**
     * The master key is created in the Android keystore on first use and reused afterwards.
     * Preference names are encrypted with AES256_SIV and values with AES256_GCM.
     */
    private val encryptedSharedPreferences: SharedPreferences = run {
        val key = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

        EncryptedSharedPreferences.create(
            fileName,
            key,
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }

    /**
     * clearOnLogout defaults to true, so IntroTourShown, PinCodeSettings and SessionToken are the
     * only keys kept by clearOnLogout.
     */
    sealed class Key<T>(
        val name: String,
        val valueType: ValueType<T>,
        val clearOnLogout: Boolean = true
    ) {
        object ActiveGroupMemberHref : Key<String>("ActiveGroupMemberHref", ValueType.String)
        object DatabasePassphrase : Key<ByteArray>("DatabasePassphrase", ValueType.ByteArray)
        object IntroTourShown : Key<Boolean>("IntroTourShown", ValueType.Boolean, false)
        object LastAppVersionFeedbackDate : Key<LocalDate>(
            "LastAppVersionFeedbackDate",
            ValueType.Object(LocalDate::class.java)
        )

        object LastChatCardDismissalDate : Key<String>("LastChatCardDismissalDate", ValueType.String)
        object MissionIntroShown : Key<Boolean>("MissionIntroShown", ValueType.Boolean)
        object PinCodeSettings : Key<com.dranelio.pattern.model.PinCodeSettings>(
            "PinCodeSettings",
            ValueType.Object(com.dranelio.pattern.model.PinCodeSettings::class.java),
            false
        )

        object SessionToken : Key<String>("SessionToken", ValueType.String, false)
        object SupportEmailAddress : Key<String>("SupportEmailAddress", ValueType.String)
    }

    sealed class ValueType<T>(val typeClass: Class<T>) {
        object Boolean : ValueType<kotlin.Boolean>(kotlin.Boolean::class.java)
        object String : ValueType<kotlin.String>(kotlin.String::class.java)
        object ByteArray : ValueType<kotlin.ByteArray>(kotlin.ByteArray::class.java)
        class Object<T>(typeClass: Class<T>) : ValueType<T>(typeClass)
    }

    operator fun <T> contains(key: Key<T>) = key.name in encryptedSharedPreferences

    /**
     * A missing name returns null before any read, so the false and empty-string fallbacks below
     * are never returned for an absent key. The unchecked cast holds only while each Key's T
     * matches its ValueType.
     */
    operator fun <T> get(key: Key<T>): T? {
        if (key !in this) return null

        @Suppress("UNCHECKED_CAST")
        return when (key.valueType) {
            ValueType.Boolean -> encryptedSharedPreferences.getBoolean(key.name, false)
            ValueType.String -> encryptedSharedPreferences.getString(key.name, "")!!
            // Decoded with Base64.DEFAULT to match the encoding used in put.
            ValueType.ByteArray -> encryptedSharedPreferences.getString(key.name, "")!!
                .let { Base64.decode(it, Base64.DEFAULT) }
            is ValueType.Object ->
                encryptedSharedPreferences.getString(key.name, "")!!
                    .let { objectMapper.readValue(it, key.valueType.typeClass) as Any }
        } as T?
    }

    /**
     * The default applies only when the key is absent, because get never returns null for a stored
     * value.
     */
    operator fun <T> get(key: Key<T>, defaultValue: T) = this[key] ?: defaultValue

    /**
     * If the value's runtime type does not match the key's ValueType, the cast throws
     * ClassCastException. Each branch writes through edit, which applies the change asynchronously
     * by default.
     */
    fun <T> put(key: Key<T>, value: T) {
        @Suppress("UNCHECKED_CAST")
        when (key.valueType) {
            ValueType.Boolean -> {
                encryptedSharedPreferences.edit {
                    putBoolean(key.name, value as kotlin.Boolean)
                }
            }
            ValueType.String -> {
                encryptedSharedPreferences.edit {
                    putString(key.name, value as kotlin.String)
                }
            }
            ValueType.ByteArray -> {
                val base64 = Base64.encodeToString(value as kotlin.ByteArray, Base64.DEFAULT)
                encryptedSharedPreferences.edit {
                    putString(key.name, base64)
                }
            }
            is ValueType.Object -> {
                val json = objectMapper.writeValueAsString(value)
                encryptedSharedPreferences.edit {
                    putString(key.name, json)
                }
            }
        }
    }

    /**
     * Passing null removes the stored entry instead of writing it, so a later get returns null.
     */
    fun <T> putOrClear(key: Key<T>, value: T?) {
        if (value != null) {
            put(key, value)
        } else {
            clear(key)
        }
    }

    fun <T> clear(key: Key<T>) {
        encryptedSharedPreferences.edit {
            remove(key.name)
        }
    }

    fun clearOnLogout() {
        // Every key is an object nested directly under Key, so reflection finds them all
        val sealedKeys = Key::class.sealedSubclasses.mapNotNull { it.objectInstance }
        // Keys built with clearOnLogout set to false, for example SessionToken, are skipped here
        // and keep their values.
        sealedKeys
            .filter { it.clearOnLogout }
            .forEach { clear(it) }
    }

    /**
     * Removes every entry, including keys whose clearOnLogout flag is false.
     */
    fun reset() {
        encryptedSharedPreferences.edit { clear() }
    }
}
