/*
 * Reads the current instant, date and date-time from the system clock in the default zone.
 */
package health.pattern.mobile.core.time

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

object Now {
    fun asInstant(): Instant = Instant.now()

    fun asLocalDate(): LocalDate = LocalDate.now()

    fun asLocalDateTime(): LocalDateTime = LocalDateTime.now()
}
