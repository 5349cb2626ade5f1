/*
 * Builds a PatternDatabase on an Android SQLite driver that is opened with no file name.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.driver.android.AndroidSqliteDriver

import health.pattern.mobile.core.persistence.db.adapter.failedTaskUpdateAdapter
import health.pattern.mobile.core.persistence.db.adapter.iosWorkRequestAdapter
import health.pattern.mobile.core.persistence.db.adapter.messageAdapter
import health.pattern.mobile.core.persistence.db.adapter.taskAdapter
import health.pattern.mobile.core.persistence.db.adapter.unverifiedMeasurementAdapter

object PatternInMemoryDatabaseFactory {
  fun createPatternDatabase(configuration: PatternInMemoryDatabaseConfiguration): PatternDatabase =
      AndroidSqliteDriver(
              PatternDatabaseConnection.schema,
              configuration.context,
              null,
          )
          .run {
            // The adapters are the shared top-level values from the adapter package.
            val connection =
                PatternDatabaseConnection(
                    driver = this,
                    dbFailedTaskUpdateAdapter = failedTaskUpdateAdapter,
                    dbIosWorkRequestAdapter = iosWorkRequestAdapter,
                    dbMessageAdapter = messageAdapter,
                    dbTaskAdapter = taskAdapter,
                    dbUnverifiedMeasurementAdapter = unverifiedMeasurementAdapter,
                )
            // The same driver goes to both the connection and the implementation.
            PatternDatabaseImpl(connection, this, configuration.jsonMapper)
          }
}
