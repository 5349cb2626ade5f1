package health.pattern.mobile.core.persistence.db.adapter

import health.pattern.mobile.core.persistence.common.adapter.InstantColumnAdapter
import health.pattern.mobile.core.persistence.db.DbTask

/**
 * Availability, due and expiry times all use InstantColumnAdapter, so they are stored alike.
 */
val taskAdapter =
  DbTask.Adapter(
    availableAtAdapter = InstantColumnAdapter,
    dueAtAdapter = InstantColumnAdapter,
    expiresAtAdapter = InstantColumnAdapter,
  )
