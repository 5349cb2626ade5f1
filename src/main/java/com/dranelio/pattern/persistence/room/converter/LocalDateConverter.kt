/*
 * Stores LocalDate columns as ISO-8601 year-month-day text and parses it back, keeping null as
 * null; for four-digit years the text sorts in date order.
 */
package com.dranelio.pattern.persistence.room.converter

import androidx.room.TypeConverter
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

internal object LocalDateConverter {

    @TypeConverter
    fun toLocalDate(iso8601: String?): LocalDate? {
        return iso8601?.let { LocalDate.parse(it) }
    }

    @TypeConverter
    fun fromLocalDate(localDate: LocalDate?): String? {
        return localDate?.let { DateTimeFormatter.ISO_LOCAL_DATE.format(it) }
    }

}
