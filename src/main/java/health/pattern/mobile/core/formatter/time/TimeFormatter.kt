/*
 * Declares how a LocalTime is turned into a displayable string resource.
 */
package health.pattern.mobile.core.formatter.time

import health.pattern.mobile.core.resource.StringResource
import org.threeten.bp.LocalTime

interface TimeFormatter {
  fun format(localTime: LocalTime): StringResource
}
