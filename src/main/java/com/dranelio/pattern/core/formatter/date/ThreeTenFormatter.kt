/*
 * Formats instants, dates and date-times into string resources through one shared ThreeTen
 * formatter supplied by implementers. Each call pins that formatter to the device's current
 * default zone before formatting, then wraps the text.
 */
package com.dranelio.pattern.core.formatter.date

import health.pattern.mobile.core.formatter.date.DateFormatter
import health.pattern.mobile.core.resource.StringResource
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

interface ThreeTenFormatter : DateFormatter {
    /**
     * Implementers supply this formatter; the three methods below only read it.
     */
    val formatter: DateTimeFormatter

    /**
     * An Instant has no calendar fields of its own, so the zone from withZone supplies them.
     * ZoneId.systemDefault is read again on every call, so zone changes show up in later output.
     */
    override fun format(instant: Instant): StringResource {
        return StringResource.forString(formatter.withZone(ZoneId.systemDefault()).format(instant))
    }

    override fun format(localDate: LocalDate): StringResource {
        return StringResource.forString(formatter.withZone(ZoneId.systemDefault()).format(localDate))
    }

    override fun format(localDateTime: LocalDateTime): StringResource {
        return StringResource.forString(formatter.withZone(ZoneId.systemDefault()).format(localDateTime))
    }
}
