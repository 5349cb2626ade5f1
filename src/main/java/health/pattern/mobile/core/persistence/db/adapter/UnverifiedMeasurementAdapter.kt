package health.pattern.mobile.core.persistence.db.adapter

import health.pattern.mobile.core.persistence.common.adapter.InstantColumnAdapter
import health.pattern.mobile.core.persistence.db.DbUnverifiedMeasurement

/**
 * Only collectionTime needs conversion. It uses the same Instant adapter as the other tables.
 */
val unverifiedMeasurementAdapter =
  DbUnverifiedMeasurement.Adapter(collectionTimeAdapter = InstantColumnAdapter)
