package health.pattern.mobile.core.persistence.db.adapter

import health.pattern.mobile.core.persistence.common.adapter.InstantColumnAdapter
import health.pattern.mobile.core.persistence.db.DbTask

/**
 * Start, end and finish times all use InstantColumnAdapter, so they are stored alike.
 */
val taskAdapter =
  DbTask.Adapter(
    startTimeAdapter = InstantColumnAdapter,
    endTimeAdapter = InstantColumnAdapter,
    finishTimeAdapter = InstantColumnAdapter,
  )
