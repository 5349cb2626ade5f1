/*
 * Bundles the column adapters for in-app log rows, converting the date column through
 * InstantColumnAdapter.
 */
package health.pattern.mobile.core.persistence.debuggerdb.adapter

import health.pattern.mobile.core.persistence.common.adapter.InstantColumnAdapter
import health.pattern.mobile.core.persistence.debuggerdb.DbInAppLog

internal val inAppLogAdapter = DbInAppLog.Adapter(
    dateAdapter = InstantColumnAdapter,
)
