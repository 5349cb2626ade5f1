/*
 * Declares formatting of instants, local dates and local date-times into string resources, with
 * one overload per time type.
 */
package health.pattern.mobile.core.formatter.date

import health.pattern.mobile.core.resource.StringResource
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

interface DateFormatter {
  fun format(instant: Instant): StringResource
  fun format(localDate: LocalDate): StringResource
  fun format(localDateTime: LocalDateTime): StringResource
}
