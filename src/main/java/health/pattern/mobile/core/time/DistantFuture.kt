package health.pattern.mobile.core.time

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

/** Class that provides an instance of a very far future time as an Instant or LocalDate. */
object DistantFuture {

    /** The very far future. */
    fun asInstant(): Instant = Instant.MAX

    /** The very far future. */
    fun asLocalDate(): LocalDate = LocalDate.MAX
}
