package health.pattern.mobile.core.persistence.db.adapter

import health.pattern.mobile.core.persistence.common.adapter.InstantColumnAdapter
import health.pattern.mobile.core.persistence.db.DbFailedTaskUpdate

/**
 * Stores createTime through InstantColumnAdapter, so it is read back as an Instant.
 */
val failedTaskUpdateAdapter = DbFailedTaskUpdate.Adapter(createTimeAdapter = InstantColumnAdapter)
