package health.pattern.mobile.core.persistence.db.persistence

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import health.pattern.mobile.core.persistence.db.DbFailedTaskUpdate
import health.pattern.mobile.core.persistence.db.DbIosWorkRequest
import health.pattern.mobile.core.persistence.db.DbMessage
import health.pattern.mobile.core.persistence.db.DbTask
import health.pattern.mobile.core.persistence.db.DbUnverifiedMeasurement
import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection

import kotlin.reflect.KClass

/**
 * Schema for this connection type, reached through the class itself so callers need no instance.
 */
val KClass<PatternDatabaseConnection>.schema:
        SqlSchema<QueryResult.Value<Unit>>
    get() = PatternDatabaseConnectionImpl.Schema

/**
 * Each adapter converts the custom-typed columns of its table. All five must be supplied to build
 * a connection.
 */
fun KClass<PatternDatabaseConnection>.newInstance(
    driver: SqlDriver,
    dbFailedTaskUpdateAdapter: DbFailedTaskUpdate.Adapter,
    dbIosWorkRequestAdapter: DbIosWorkRequest.Adapter,
    dbMessageAdapter: DbMessage.Adapter,
    dbTaskAdapter: DbTask.Adapter,
    dbUnverifiedMeasurementAdapter: DbUnverifiedMeasurement.Adapter
): PatternDatabaseConnection = PatternDatabaseConnectionImpl(
    driver,
    dbFailedTaskUpdateAdapter,
    dbIosWorkRequestAdapter,
    dbMessageAdapter,
    dbTaskAdapter,
    dbUnverifiedMeasurementAdapter
)
