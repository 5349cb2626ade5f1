/*
 * Builds the column adapter set for the in-app log table, converting its date column through
 * InstantColumnAdapter.
 */
package health.pattern.mobile.core.persistence.logdb.adapter

import health.pattern.mobile.core.persistence.common.adapter.InstantColumnAdapter
import health.pattern.mobile.core.persistence.logdb.DbInAppLog

val inAppLogAdapter = DbInAppLog.Adapter(
    dateAdapter = InstantColumnAdapter
)
