/*
 * Carries a single nullable minTimestamp Instant as a result value.
 */
package health.pattern.mobile.core.persistence.db

import org.threeten.bp.Instant

public data class FetchNextStateTransitionTime(
  public val minTimestamp: Instant?,
)
