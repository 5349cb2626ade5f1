/*
 * Bundles the column adapters for push notification rows, converting the date column through
 * InstantColumnAdapter.
 */
package health.pattern.mobile.core.persistence.debuggerdb.adapter

import health.pattern.mobile.core.persistence.common.adapter.InstantColumnAdapter
import health.pattern.mobile.core.persistence.debuggerdb.DbPushNotification

internal val pushNotificationAdapter = DbPushNotification.Adapter(
    dateAdapter = InstantColumnAdapter
)
