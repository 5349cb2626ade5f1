package health.pattern.mobile.core.persistence.db.adapter

import health.pattern.mobile.core.persistence.common.adapter.InstantColumnAdapter
import health.pattern.mobile.core.persistence.db.DbMessage

/**
 * Both update and receive times go through InstantColumnAdapter, like other tables' timestamps.
 */
val messageAdapter =
  DbMessage.Adapter(
    updatedAtAdapter = InstantColumnAdapter,
    receivedAtAdapter = InstantColumnAdapter,
  )
