package com.dranelio.pattern.extension

import health.pattern.mobile.core.model.ServerEnum

/**
 * Converts the given string [rawValue] into an object of the given enum [T] class. If the given
 * raw value does not match any enum case, an 'unknown' value is returned.
 */
fun <T : Enum<T>> serverEnumFromRawValue(rawValue: String, enumClass: Class<T>): ServerEnum<T> {
    // valueOf needs the exact, case-sensitive constant name. Any mismatch throws, and the raw
    // string is kept in an unknown value.
    return try {
        ServerEnum.wrap(value = java.lang.Enum.valueOf(enumClass, rawValue))
    } catch (exception: Throwable) {
        ServerEnum.unknown(rawValue = rawValue)
    }
}

/**
 * Same as [serverEnumFromRawValue], but returns null if [rawValue] is null.
 */
fun <T : Enum<T>> serverEnumFromRawValueOrNull(rawValue: String?, enumClass: Class<T>): ServerEnum<T>? {
    return rawValue?.let { serverEnumFromRawValue(it, enumClass) }
}
