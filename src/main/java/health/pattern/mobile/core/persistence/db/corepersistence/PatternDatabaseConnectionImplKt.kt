/*
 * Exposes extension entry points on the PatternDatabaseConnection class reference while keeping
 * the implementation internal: one returns the schema and the other builds a connection. JvmName
 * fixes the name of the Java class that holds them.
 */
@file:JvmName("PatternDatabaseConnectionImplKt")

package health.pattern.mobile.core.persistence.db.corepersistence

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import health.pattern.mobile.core.persistence.db.DbFailedTaskUpdate
import health.pattern.mobile.core.persistence.db.DbMessage
import health.pattern.mobile.core.persistence.db.DbTask
import health.pattern.mobile.core.persistence.db.DbUnverifiedMeasurement
import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection
import health.pattern.mobile.core.persistence.db.ios.DbIosWorkRequest

import kotlin.reflect.KClass

/**
 * Always returns the single Schema object, whose create must run on the driver before any query
 * touches the tables.
 */
public val KClass<PatternDatabaseConnection>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = PatternDatabaseConnectionImpl.Schema

/**
 * Passes the driver and the five adapters straight to the constructor, so each call builds a new
 * connection object.
 */
public fun KClass<PatternDatabaseConnection>.newInstance(
  driver: SqlDriver,
  dbFailedTaskUpdateAdapter: DbFailedTaskUpdate.Adapter,
  dbIosWorkRequestAdapter: DbIosWorkRequest.Adapter,
  dbMessageAdapter: DbMessage.Adapter,
  dbTaskAdapter: DbTask.Adapter,
  dbUnverifiedMeasurementAdapter: DbUnverifiedMeasurement.Adapter,
): PatternDatabaseConnection = PatternDatabaseConnectionImpl(driver, dbFailedTaskUpdateAdapter,
    dbIosWorkRequestAdapter, dbMessageAdapter, dbTaskAdapter, dbUnverifiedMeasurementAdapter)
