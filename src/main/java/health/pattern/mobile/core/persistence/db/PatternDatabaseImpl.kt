/*
 * Builds the Android database by adding the work-extra and large-state DAOs to the shared base
 * implementation. Both DAOs are created from the same connection the base class receives.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.db.SqlDriver

import health.pattern.mobile.core.persistence.db.dao.AndroidLargeStateDao
import health.pattern.mobile.core.persistence.db.dao.AndroidWorkExtraDao
import health.pattern.mobile.core.platform.JsonMapper

class PatternDatabaseImpl(
    connection: PatternDatabaseConnection,
    driver: SqlDriver,
    jsonMapper: JsonMapper,
) : PatternCommonDatabaseImpl(connection, driver, jsonMapper),
    PatternDatabase {
  override val workExtraDao = AndroidWorkExtraDao(connection)
  override val largeStateDao = AndroidLargeStateDao(connection)
}
