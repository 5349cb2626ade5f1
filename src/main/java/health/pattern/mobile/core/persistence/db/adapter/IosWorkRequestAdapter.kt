/*
 * Maps the create, next-run and last-run time columns of iOS work requests through the shared
 * Instant column adapter.
 */
package health.pattern.mobile.core.persistence.db.adapter

import health.pattern.mobile.core.persistence.common.adapter.InstantColumnAdapter
import health.pattern.mobile.core.persistence.db.ios.DbIosWorkRequest

val iosWorkRequestAdapter =
  DbIosWorkRequest.Adapter(
    createTimeAdapter = InstantColumnAdapter,
    nextRunTimeAdapter = InstantColumnAdapter,
    lastRunTimeAdapter = InstantColumnAdapter,
  )
