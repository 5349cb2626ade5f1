/*
 * Converts Instant columns to and from ISO-8601 UTC text ending in Z; null passes through both
 * ways, and malformed stored text makes Instant.parse throw.
 */
package com.dranelio.pattern.persistence.room.converter

import androidx.room.TypeConverter
import org.threeten.bp.Instant
import org.threeten.bp.format.DateTimeFormatter

internal object InstantConverter {

    @TypeConverter
    fun toInstant(iso8601: String?): Instant? {
        return iso8601?.let { Instant.parse(it) }
    }

    @TypeConverter
    fun fromInstant(instant: Instant?): String? {
        return instant?.let { DateTimeFormatter.ISO_INSTANT.format(it) }
    }
}
