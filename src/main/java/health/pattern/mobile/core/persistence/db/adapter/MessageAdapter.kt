package health.pattern.mobile.core.persistence.db.adapter

import health.pattern.mobile.core.persistence.common.adapter.InstantColumnAdapter
import health.pattern.mobile.core.persistence.db.DbMessage

/**
 * Both created and viewed go through InstantColumnAdapter, like other tables' timestamps.
 */
val messageAdapter =
  DbMessage.Adapter(
    createdAdapter = InstantColumnAdapter,
    viewedAdapter = InstantColumnAdapter,
  )
