/*
 * Finds an enum constant of a given class, either by its StringEnum raw value or by its declared
 * name with a fallback default.
 */
package com.dranelio.pattern.util

import com.dranelio.pattern.model.StringEnum

object EnumUtils {
    fun <T> fromRawValue(rawValue: String?, type: Class<T>): T? where T : Enum<T>, T : StringEnum {
        return type.enumConstants?.firstOrNull { it.rawValue == rawValue }
    }

    fun <T : Enum<T>> fromName(name: String?, type: Class<T>, defaultValue: T?): T? {
        return type.enumConstants?.firstOrNull { it.name == name } ?: defaultValue
    }
}
