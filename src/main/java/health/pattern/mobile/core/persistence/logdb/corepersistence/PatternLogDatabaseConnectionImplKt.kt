/*
 * Adds extension members on the connection interface's class reference. One returns the
 * implementation's Schema and the other constructs an implementation, so callers reach both
 * without naming the internal class.
 */
@file:JvmName("PatternLogDatabaseConnectionImplKt")

package health.pattern.mobile.core.persistence.logdb.corepersistence

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import health.pattern.mobile.core.persistence.logdb.DbInAppLog
import health.pattern.mobile.core.persistence.logdb.PatternLogDatabaseConnection
import kotlin.reflect.KClass

internal val KClass<PatternLogDatabaseConnection>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = PatternLogDatabaseConnectionImpl.Schema

/**
 * Each call builds a new connection around the given driver and adapter; nothing is cached.
 */
internal fun KClass<PatternLogDatabaseConnection>.newInstance(
  driver: SqlDriver,
  dbInAppLogAdapter: DbInAppLog.Adapter,
): PatternLogDatabaseConnection = PatternLogDatabaseConnectionImpl(driver, dbInAppLogAdapter)
