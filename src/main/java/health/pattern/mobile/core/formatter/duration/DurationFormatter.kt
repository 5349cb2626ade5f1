/*
 * Declares how a Duration is turned into a displayable string resource.
 */
package health.pattern.mobile.core.formatter.duration

import health.pattern.mobile.core.resource.StringResource
import org.threeten.bp.Duration

interface DurationFormatter {
  fun format(duration: Duration): StringResource
}
