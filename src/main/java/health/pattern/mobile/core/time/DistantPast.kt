/*
 * Returns the earliest Instant and LocalDate that ThreeTen can represent.
 */
package health.pattern.mobile.core.time

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

object DistantPast {

    fun asInstant(): Instant = Instant.MIN

    fun asLocalDate(): LocalDate = LocalDate.MIN
}
