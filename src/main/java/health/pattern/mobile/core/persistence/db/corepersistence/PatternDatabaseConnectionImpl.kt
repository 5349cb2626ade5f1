/*
 * Builds the SQLite layer behind PatternDatabaseConnection on top of SQLDelight. One connection
 * object owns a driver and exposes a queries object per table, and a nested schema creates every
 * table. All queries objects are built from the same driver at construction time. The connection
 * inherits transaction handling from TransacterImpl on that driver, so statements issued through
 * different queries objects can run inside one transaction. Five tables hold columns with custom
 * Kotlin types and receive an adapter, while the rest take only the driver. The schema's create
 * must have run on the driver before any query is issued, because nothing here creates tables on
 * demand.
 */
package health.pattern.mobile.core.persistence.db.corepersistence

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import health.pattern.mobile.core.persistence.db.DbAdHocTaskTemplateQueries
import health.pattern.mobile.core.persistence.db.DbBluetoothDeviceQueries
import health.pattern.mobile.core.persistence.db.DbChallengeQueries
import health.pattern.mobile.core.persistence.db.DbClientQueries
import health.pattern.mobile.core.persistence.db.DbFailedTaskUpdate
import health.pattern.mobile.core.persistence.db.DbFailedTaskUpdateQueries
import health.pattern.mobile.core.persistence.db.DbGroupMemberGoalQueries
import health.pattern.mobile.core.persistence.db.DbGroupMemberQueries
import health.pattern.mobile.core.persistence.db.DbInviteCodeQueries
import health.pattern.mobile.core.persistence.db.DbLinkedMeasurementSourceQueries
import health.pattern.mobile.core.persistence.db.DbMessage
import health.pattern.mobile.core.persistence.db.DbMessageQueries
import health.pattern.mobile.core.persistence.db.DbPlanQueries
import health.pattern.mobile.core.persistence.db.DbPlatformConfigQueries
import health.pattern.mobile.core.persistence.db.DbRecentFoodQueries
import health.pattern.mobile.core.persistence.db.DbRecentRecipeQueries
import health.pattern.mobile.core.persistence.db.DbSurveyMediaQueries
import health.pattern.mobile.core.persistence.db.DbSurveyQueries
import health.pattern.mobile.core.persistence.db.DbTask
import health.pattern.mobile.core.persistence.db.DbTaskEditRequestQueries
import health.pattern.mobile.core.persistence.db.DbTaskQueries
import health.pattern.mobile.core.persistence.db.DbUnverifiedMeasurement
import health.pattern.mobile.core.persistence.db.DbUnverifiedMeasurementQueries
import health.pattern.mobile.core.persistence.db.DbUserQueries
import health.pattern.mobile.core.persistence.db.PatternDatabaseConnection
import health.pattern.mobile.core.persistence.db.android.DbAndroidLargeStateQueries
import health.pattern.mobile.core.persistence.db.android.DbAndroidWorkExtraQueries
import health.pattern.mobile.core.persistence.db.ios.DbIosWorkRequest
import health.pattern.mobile.core.persistence.db.ios.DbIosWorkRequestQueries

/**
 * The driver is handed to TransacterImpl and to every queries object, so all of them act on the
 * same database. The five adapter parameters are used only while building the matching queries
 * objects and are not kept as fields.
 */
internal class PatternDatabaseConnectionImpl(
    driver: SqlDriver,
    dbFailedTaskUpdateAdapter: DbFailedTaskUpdate.Adapter,
    dbIosWorkRequestAdapter: DbIosWorkRequest.Adapter,
    dbMessageAdapter: DbMessage.Adapter,
    dbTaskAdapter: DbTask.Adapter,
    dbUnverifiedMeasurementAdapter: DbUnverifiedMeasurement.Adapter,
) : TransacterImpl(driver), PatternDatabaseConnection {
  /**
   * Each queries property is created in the constructor and kept for the connection's lifetime, so
   * callers share one instance per table rather than building new ones.
   */
  override val dbAdHocTaskTemplateQueries: DbAdHocTaskTemplateQueries = DbAdHocTaskTemplateQueries(driver)

  override val dbAndroidLargeStateQueries: DbAndroidLargeStateQueries = DbAndroidLargeStateQueries(driver)

  override val dbAndroidWorkExtraQueries: DbAndroidWorkExtraQueries = DbAndroidWorkExtraQueries(driver)

  override val dbBluetoothDeviceQueries: DbBluetoothDeviceQueries = DbBluetoothDeviceQueries(driver)

  override val dbChallengeQueries: DbChallengeQueries = DbChallengeQueries(driver)

  override val dbClientQueries: DbClientQueries = DbClientQueries(driver)

  /**
   * A SQLDelight Adapter converts custom-typed columns to and from their stored SQL types. The
   * same pattern is used for dbIosWorkRequest, dbMessage, dbTask and dbUnverifiedMeasurement.
   */
  override val dbFailedTaskUpdateQueries: DbFailedTaskUpdateQueries =
      DbFailedTaskUpdateQueries(driver, dbFailedTaskUpdateAdapter)

  override val dbGroupMemberQueries: DbGroupMemberQueries = DbGroupMemberQueries(driver)

  override val dbGroupMemberGoalQueries: DbGroupMemberGoalQueries = DbGroupMemberGoalQueries(driver)

  override val dbInviteCodeQueries: DbInviteCodeQueries = DbInviteCodeQueries(driver)

  override val dbIosWorkRequestQueries: DbIosWorkRequestQueries =
      DbIosWorkRequestQueries(driver, dbIosWorkRequestAdapter)

  override val dbLinkedMeasurementSourceQueries: DbLinkedMeasurementSourceQueries =
      DbLinkedMeasurementSourceQueries(driver)

  override val dbMessageQueries: DbMessageQueries = DbMessageQueries(driver, dbMessageAdapter)

  override val dbPlanQueries: DbPlanQueries = DbPlanQueries(driver)

  override val dbPlatformConfigQueries: DbPlatformConfigQueries = DbPlatformConfigQueries(driver)

  override val dbRecentFoodQueries: DbRecentFoodQueries = DbRecentFoodQueries(driver)

  override val dbRecentRecipeQueries: DbRecentRecipeQueries = DbRecentRecipeQueries(driver)

  override val dbSurveyQueries: DbSurveyQueries = DbSurveyQueries(driver)

  override val dbSurveyMediaQueries: DbSurveyMediaQueries = DbSurveyMediaQueries(driver)

  override val dbTaskQueries: DbTaskQueries = DbTaskQueries(driver, dbTaskAdapter)

  override val dbTaskEditRequestQueries: DbTaskEditRequestQueries =
      DbTaskEditRequestQueries(driver)

  override val dbUnverifiedMeasurementQueries: DbUnverifiedMeasurementQueries =
      DbUnverifiedMeasurementQueries(driver, dbUnverifiedMeasurementAdapter)

  override val dbUserQueries: DbUserQueries = DbUserQueries(driver)

  /**
   * Describes the layout at version 1: create builds all twenty-three tables and migrate runs
   * nothing. The QueryResult.Value type marks both as synchronous.
   */
  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    // Raising this number without adding steps to migrate would leave existing databases without
    // any new tables or columns, because migrate executes no statements.
    override val version: Long
      get() = 1

    // Runs each CREATE TABLE in turn with a null identifier and zero bound parameters, so the
    // driver caches none of them. IF NOT EXISTS lets this run against a database that already has
    // these tables, but it leaves an existing table's columns unchanged even when they differ from
    // the definitions here. No table declares a foreign key, so the order of the statements does
    // not matter.
    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // This table has no primary or unique key, so several rows may share the same
      // groupMemberHref and type. A plain INSERT of the same values adds a second row instead of
      // replacing the first.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbAdHocTaskTemplate (
          |    groupMemberHref TEXT NOT NULL,
          |    type TEXT NOT NULL,
          |    json TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // key is the primary key, so each key maps to at most one blob.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbAndroidLargeState (
          |    key TEXT PRIMARY KEY NOT NULL,
          |    bundleData BLOB NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbAndroidWorkExtra (
          |    uuid TEXT PRIMARY KEY NOT NULL,
          |    json TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbBluetoothDevice (
          |    systemId TEXT PRIMARY KEY NOT NULL,
          |    json TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // href alone is the key and groupMemberHref is a plain column, so the same href cannot
      // appear under two group members.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbChallenge (
          |    href TEXT PRIMARY KEY NOT NULL,
          |    groupMemberHref TEXT NOT NULL,
          |    json TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbClient (
          |    uuid TEXT PRIMARY KEY NOT NULL,
          |    json TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // taskHref is the key, so at most one failed update is held per task. createTime is TEXT, so
      // comparisons on it are string comparisons.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbFailedTaskUpdate (
          |    taskHref TEXT PRIMARY KEY NOT NULL,
          |    createTime TEXT NOT NULL,
          |    json TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbGroupMember (
          |    uuid TEXT PRIMARY KEY NOT NULL,
          |    json TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbGroupMemberGoal (
          |    uuid TEXT PRIMARY KEY NOT NULL,
          |    groupMemberHref TEXT NOT NULL,
          |    status TEXT NOT NULL,
          |    json TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbInviteCode (
          |    href TEXT PRIMARY KEY NOT NULL,
          |    json TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // identifier is the key, and dependencyIdentifier and lastRunTime are the only nullable
      // columns. The time columns are TEXT, so ordering by nextRunTime or createTime compares
      // strings. retryCount is INTEGER, which is read as Long unless the adapter maps it.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbIosWorkRequest (
          |    identifier TEXT PRIMARY KEY NOT NULL,
          |    workerIdentifier TEXT NOT NULL,
          |    dependencyIdentifier TEXT,
          |    encodedInput BLOB NOT NULL,
          |    status TEXT NOT NULL,
          |    retryCount INTEGER NOT NULL,
          |    createTime TEXT NOT NULL,
          |    nextRunTime TEXT NOT NULL,
          |    lastRunTime TEXT
          |)
          """.trimMargin(), 0)
      // viewed is the only nullable column, so a row can be stored before it has a viewed value.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbMessage (
          |    uuid TEXT PRIMARY KEY NOT NULL,
          |    groupMemberHref TEXT NOT NULL,
          |    created TEXT NOT NULL,
          |    viewed TEXT,
          |    json TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbPlan (
          |    uuid TEXT PRIMARY KEY NOT NULL,
          |    groupMemberHref TEXT NOT NULL,
          |    json TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // uses is INTEGER, which SQLDelight reads as Long by default, and the identifier key keeps
      // one row per food.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbRecentFood (
          |    identifier TEXT PRIMARY KEY NOT NULL,
          |    uses INTEGER NOT NULL,
          |    foodJson TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbRecentRecipe (
          |    uuid TEXT PRIMARY KEY NOT NULL,
          |    uses INTEGER NOT NULL,
          |    recipeJson TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbSurvey (
          |    href TEXT PRIMARY KEY NOT NULL,
          |    json TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbSurveyMedia (
          |    href TEXT PRIMARY KEY NOT NULL,
          |    contentType TEXT NOT NULL,
          |    data BLOB NOT NULL
          |)
          """.trimMargin(), 0)
      // Only uuid is unique. href, groupMemberHref and type are plain columns, so two rows may
      // carry the same href. finishTime and pendingUpdate may be NULL.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbTask (
          |    uuid TEXT PRIMARY KEY NOT NULL,
          |    href TEXT NOT NULL,
          |    groupMemberHref TEXT NOT NULL,
          |    type TEXT NOT NULL,
          |    startTime TEXT NOT NULL,
          |    endTime TEXT NOT NULL,
          |    finishTime TEXT,
          |    pendingUpdate INTEGER,
          |    json TEXT NOT NULL,
          |    measurementsJson TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // id is the key, and collectedFrom and targetTaskHref may both be NULL.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbUnverifiedMeasurement (
          |    id TEXT PRIMARY KEY NOT NULL,
          |    groupMemberHref TEXT NOT NULL,
          |    collectionTime TEXT NOT NULL,
          |    collectedFrom TEXT,
          |    targetTaskHref TEXT,
          |    measurementJson TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbUser (
          |    uuid TEXT PRIMARY KEY NOT NULL,
          |    json TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // A device link is identified by all three columns together.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbLinkedMeasurementSource(
          |    groupMemberHref TEXT NOT NULL,
          |    provider TEXT NOT NULL,
          |    providerId TEXT NOT NULL,
          |    PRIMARY KEY (groupMemberHref, provider, providerId)
          |)
          """.trimMargin(), 0)
      // This table has no key, so the schema itself does not limit it to a single row.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbPlatformConfig(
          |    json TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // taskUuid is plain TEXT with no FOREIGN KEY, so removing a dbTask row leaves its matching
      // edit requests in place unless a query deletes them.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbTaskEditRequest(
          |    uuid TEXT PRIMARY KEY NOT NULL,
          |    href TEXT NOT NULL,
          |    groupMemberHref TEXT NOT NULL,
          |    taskUuid TEXT NOT NULL,
          |    status TEXT NOT NULL,
          |    json TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // QueryResult.Unit is the completed synchronous result that the declared Value type
      // requires.
      return QueryResult.Unit
    }

    // Only schema version 1 exists, so there are no migration steps.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }
}
