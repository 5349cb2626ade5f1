/*
 * Defines the SQLite schema behind PatternDatabaseConnection and a private implementation that
 * builds one query object per table, all on the driver passed to its constructor. Because the
 * class is private, callers reach both the schema and the constructor through extension members on
 * the PatternDatabaseConnection class reference. Schema.create builds a new database directly at
 * version 8. Schema.migrate moves an existing database forward one version step at a time through
 * migrateInternal, running any AfterVersion callbacks between the steps they name. The create
 * statements replay the migration steps in the same order, so both paths end with the same table
 * definitions.
 */
package health.pattern.mobile.core.persistence.db.persistence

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
import health.pattern.mobile.core.persistence.db.DbIosWorkRequest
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
import health.pattern.mobile.core.persistence.db.ios.DbIosWorkRequestQueries

import kotlin.reflect.KClass

/**
 * Exposes the private Schema object as PatternDatabaseConnection::class.schema, so code outside
 * this file can hand the schema to a driver without naming the implementation class.
 */
val KClass<PatternDatabaseConnection>.schema:
        SqlSchema<QueryResult.Value<Unit>>
    get() = PatternDatabaseConnectionImpl.Schema

/**
 * Builds the connection through the private class. Each adapter is passed unchanged to the query
 * object of the table whose custom-typed columns it converts.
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

/**
 * TransacterImpl supplies transaction handling over this driver. Every query property below is
 * created once, during construction, on that same driver, so statements from all of them reach one
 * database.
 */
private class PatternDatabaseConnectionImpl(
    driver: SqlDriver,
    dbFailedTaskUpdateAdapter: DbFailedTaskUpdate.Adapter,
    dbIosWorkRequestAdapter: DbIosWorkRequest.Adapter,
    dbMessageAdapter: DbMessage.Adapter,
    dbTaskAdapter: DbTask.Adapter,
    dbUnverifiedMeasurementAdapter: DbUnverifiedMeasurement.Adapter,
) : TransacterImpl(driver), PatternDatabaseConnection {
  // Tables without custom-typed columns get query objects built from the driver alone. The failed
  // task update, iOS work request, message, task and unverified measurement queries also receive
  // the adapter their columns need for encoding and decoding.
  override val dbAdHocTaskTemplateQueries: DbAdHocTaskTemplateQueries =
      DbAdHocTaskTemplateQueries(driver)

  override val dbAndroidLargeStateQueries: DbAndroidLargeStateQueries =
      DbAndroidLargeStateQueries(driver)

  override val dbAndroidWorkExtraQueries: DbAndroidWorkExtraQueries =
      DbAndroidWorkExtraQueries(driver)

  override val dbBluetoothDeviceQueries: DbBluetoothDeviceQueries =
      DbBluetoothDeviceQueries(driver)

  override val dbChallengeQueries: DbChallengeQueries = DbChallengeQueries(driver)

  override val dbClientQueries: DbClientQueries = DbClientQueries(driver)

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

  // The query object that TaskEditRequestDao calls for fetchByUuid, fetchAll, save, deleteByUuid
  // and deleteAll.
  override val dbTaskEditRequestQueries: DbTaskEditRequestQueries =
      DbTaskEditRequestQueries(driver)

  override val dbUnverifiedMeasurementQueries: DbUnverifiedMeasurementQueries =
      DbUnverifiedMeasurementQueries(driver, dbUnverifiedMeasurementAdapter)

  override val dbUserQueries: DbUserQueries = DbUserQueries(driver)

  // The driver calls create on a new database, and otherwise calls migrate with the stored version
  // and this version, as SqlSchema defines.
  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    // create produces exactly this version, and migrate reaches it through the steps in
    // migrateInternal up to k = 7. Any new version needs a new step there and the same DDL
    // appended to create.
    public override val version: Long
      get() = 8

    // Builds a new database by replaying each migration step's DDL in order instead of declaring
    // the final shapes directly. For example, dbTask is created with pendingUpdate, then dropped
    // and recreated with atRiskTime, then dropped and recreated again with modified and without
    // pendingUpdate. No rows are copied, because a new database has none. dbPlatformConfig and
    // dbTaskEditRequest use plain CREATE TABLE, so this expects those tables not to exist yet.
    public override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbAdHocTaskTemplate (
          |    groupMemberHref TEXT NOT NULL,
          |    type TEXT NOT NULL,
          |    json TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbBluetoothDevice (
          |    systemId TEXT PRIMARY KEY NOT NULL,
          |    json TEXT NOT NULL
          |)
          """.trimMargin(), 0)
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
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbUnverifiedMeasurement (
          |    id TEXT PRIMARY KEY NOT NULL,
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
      // The backup tables in create are created and dropped without holding any data. This keeps
      // the statement sequence identical to the 1-to-2 and 2-to-3 migration steps.
      driver.execute(null, """
          |CREATE TEMPORARY TABLE dbTask_backup(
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
      driver.execute(null, "DROP TABLE dbTask", 0)
      driver.execute(null, """
          |CREATE TABLE dbTask(
          |    uuid TEXT PRIMARY KEY NOT NULL,
          |    href TEXT NOT NULL,
          |    groupMemberHref TEXT NOT NULL,
          |    type TEXT NOT NULL,
          |    startTime TEXT NOT NULL,
          |    atRiskTime TEXT NOT NULL,
          |    endTime TEXT NOT NULL,
          |    finishTime TEXT,
          |    pendingUpdate INTEGER,
          |    json TEXT NOT NULL,
          |    measurementsJson TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, "DROP TABLE dbTask_backup", 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS dbLinkedMeasurementSource(
          |    groupMemberHref TEXT NOT NULL,
          |    provider TEXT NOT NULL,
          |    providerId TEXT NOT NULL,
          |    PRIMARY KEY (groupMemberHref, provider, providerId)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TEMPORARY TABLE dbUnverifiedMeasurement_backup(
          |    id TEXT PRIMARY KEY NOT NULL,
          |    collectionTime TEXT NOT NULL,
          |    collectedFrom TEXT,
          |    targetTaskHref TEXT,
          |    measurementJson TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, "DROP TABLE dbUnverifiedMeasurement", 0)
      // The composite key lets the same measurement id be stored once for each group member.
      driver.execute(null, """
          |CREATE TABLE dbUnverifiedMeasurement(
          |    id TEXT NOT NULL,
          |    groupMemberHref TEXT NOT NULL,
          |    collectionTime TEXT NOT NULL,
          |    collectedFrom TEXT,
          |    targetTaskHref TEXT,
          |    measurementJson TEXT NOT NULL,
          |    PRIMARY KEY (id, groupMemberHref)
          |)
          """.trimMargin(), 0)
      driver.execute(null, "DROP TABLE dbUnverifiedMeasurement_backup", 0)
      driver.execute(null, """
          |CREATE TEMPORARY TABLE dbTask_backup(
          |    uuid TEXT PRIMARY KEY NOT NULL,
          |    href TEXT NOT NULL,
          |    groupMemberHref TEXT NOT NULL,
          |    type TEXT NOT NULL,
          |    startTime TEXT NOT NULL,
          |    atRiskTime TEXT NOT NULL,
          |    endTime TEXT NOT NULL,
          |    finishTime TEXT,
          |    pendingUpdate INTEGER,
          |    json TEXT NOT NULL,
          |    measurementsJson TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, "DROP TABLE dbTask", 0)
      // This is the final dbTask shape: modified is nullable and pendingUpdate is gone.
      driver.execute(null, """
          |CREATE TABLE dbTask(
          |    uuid TEXT PRIMARY KEY NOT NULL,
          |    href TEXT NOT NULL,
          |    groupMemberHref TEXT NOT NULL,
          |    type TEXT NOT NULL,
          |    modified TEXT,
          |    startTime TEXT NOT NULL,
          |    atRiskTime TEXT NOT NULL,
          |    endTime TEXT NOT NULL,
          |    finishTime TEXT,
          |    json TEXT NOT NULL,
          |    measurementsJson TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, "DROP TABLE dbTask_backup", 0)
      driver.execute(null, """
          |CREATE TABLE dbPlatformConfig(
          |    json TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE dbTaskEditRequest(
          |    uuid TEXT PRIMARY KEY NOT NULL,
          |    href TEXT NOT NULL,
          |    groupMemberHref TEXT NOT NULL,
          |    taskUuid TEXT NOT NULL,
          |    status TEXT NOT NULL,
          |    json TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // dbIosWorkRequest was created above without encodedOutput. This adds it as a nullable BLOB,
      // the same as the 7-to-8 step.
      driver.execute(null, "ALTER TABLE dbIosWorkRequest ADD COLUMN encodedOutput BLOB", 0)
      return QueryResult.Unit
    }

    // A block guarded by oldVersion <= k && newVersion > k is the step from version k to k + 1.
    // For oldVersion 3 and newVersion 6, only the blocks for k = 3, 4 and 5 run, in ascending
    // order. Each step assumes the database is exactly at version k. For example, the later steps
    // use plain CREATE TABLE and create temporary tables by fixed names.
    private fun migrateInternal(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
    ): QueryResult.Value<Unit> {
      // Step 0 to 1 creates the first set of tables. IF NOT EXISTS leaves any table that already
      // exists as it is.
      if (oldVersion <= 0 && newVersion > 0) {
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS dbAdHocTaskTemplate (
            |    groupMemberHref TEXT NOT NULL,
            |    type TEXT NOT NULL,
            |    json TEXT NOT NULL
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS dbBluetoothDevice (
            |    systemId TEXT PRIMARY KEY NOT NULL,
            |    json TEXT NOT NULL
            |)
            """.trimMargin(), 0)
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
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS dbUnverifiedMeasurement (
            |    id TEXT PRIMARY KEY NOT NULL,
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
      }
      // Step 1 to 2 adds the NOT NULL atRiskTime column by rebuilding dbTask. The rows are copied
      // into a temporary backup, dbTask is dropped and recreated with the new column, and the rows
      // are copied back. SQLite's ALTER TABLE ADD COLUMN would reject a NOT NULL column that has
      // no default.
      if (oldVersion <= 1 && newVersion > 1) {
        driver.execute(null, """
            |CREATE TEMPORARY TABLE dbTask_backup(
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
        // The copy names every old column in the backup's order. A TEMPORARY table lasts only as
        // long as the connection, so the copy back below must run within this same migration.
        driver.execute(null, """
            |INSERT INTO dbTask_backup SELECT dbTask.uuid, dbTask.href, dbTask.groupMemberHref, dbTask.type, dbTask.startTime, dbTask.endTime, dbTask.finishTime, dbTask.pendingUpdate, dbTask.json, dbTask.measurementsJson FROM dbTask
            """.trimMargin(), 0)
        driver.execute(null, "DROP TABLE dbTask", 0)
        driver.execute(null, """
            |CREATE TABLE dbTask(
            |    uuid TEXT PRIMARY KEY NOT NULL,
            |    href TEXT NOT NULL,
            |    groupMemberHref TEXT NOT NULL,
            |    type TEXT NOT NULL,
            |    startTime TEXT NOT NULL,
            |    atRiskTime TEXT NOT NULL,
            |    endTime TEXT NOT NULL,
            |    finishTime TEXT,
            |    pendingUpdate INTEGER,
            |    json TEXT NOT NULL,
            |    measurementsJson TEXT NOT NULL
            |)
            """.trimMargin(), 0)
        // Neither side of this INSERT has a column list, so values go in by position. endTime is
        // selected twice, and the first copy fills atRiskTime. A task with endTime T comes back
        // with atRiskTime = T and endTime = T.
        driver.execute(null, """
            |INSERT INTO dbTask
            |SELECT
            |    uuid,
            |    href,
            |    groupMemberHref,
            |    type,
            |    startTime,
            |    endTime, -- here
            |    endTime,
            |    finishTime,
            |    pendingUpdate,
            |    json,
            |    measurementsJson
            |FROM dbTask_backup
            """.trimMargin(), 0)
        driver.execute(null, "DROP TABLE dbTask_backup", 0)
      }
      // Step 2 to 3 adds dbLinkedMeasurementSource, keyed on all three columns so each provider id
      // is stored once per member and provider. It also rekeys dbUnverifiedMeasurement on (id,
      // groupMemberHref), using the same backup-and-rebuild pattern.
      if (oldVersion <= 2 && newVersion > 2) {
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS dbLinkedMeasurementSource(
            |    groupMemberHref TEXT NOT NULL,
            |    provider TEXT NOT NULL,
            |    providerId TEXT NOT NULL,
            |    PRIMARY KEY (groupMemberHref, provider, providerId)
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TEMPORARY TABLE dbUnverifiedMeasurement_backup(
            |    id TEXT PRIMARY KEY NOT NULL,
            |    collectionTime TEXT NOT NULL,
            |    collectedFrom TEXT,
            |    targetTaskHref TEXT,
            |    measurementJson TEXT NOT NULL
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |INSERT INTO dbUnverifiedMeasurement_backup SELECT dbUnverifiedMeasurement.id, dbUnverifiedMeasurement.collectionTime, dbUnverifiedMeasurement.collectedFrom, dbUnverifiedMeasurement.targetTaskHref, dbUnverifiedMeasurement.measurementJson FROM dbUnverifiedMeasurement
            """.trimMargin(), 0)
        driver.execute(null, "DROP TABLE dbUnverifiedMeasurement", 0)
        driver.execute(null, """
            |CREATE TABLE dbUnverifiedMeasurement(
            |    id TEXT NOT NULL,
            |    groupMemberHref TEXT NOT NULL,
            |    collectionTime TEXT NOT NULL,
            |    collectedFrom TEXT,
            |    targetTaskHref TEXT,
            |    measurementJson TEXT NOT NULL,
            |    PRIMARY KEY (id, groupMemberHref)
            |)
            """.trimMargin(), 0)
        // Old measurements have no group member, so each gets the href read from the json of one
        // dbGroupMember row. ${"$"} is Kotlin's escape for a literal dollar sign, which gives the
        // JSON path $.href. With no ORDER BY, that row is whichever one SQLite returns first. If
        // dbGroupMember is empty or the row has no href, COALESCE substitutes an empty string so
        // the NOT NULL column still accepts the row. Every copied row gets the same value, and the
        // old ids were unique, so the backup rows themselves cause no REPLACE conflicts.
        driver.execute(null, """
            |INSERT OR REPLACE INTO dbUnverifiedMeasurement
            |SELECT
            |    id,
            |    COALESCE((SELECT json_extract(json, '${"$"}.href') FROM dbGroupMember LIMIT 1), ''),
            |    collectionTime,
            |    collectedFrom,
            |    targetTaskHref,
            |    measurementJson
            |FROM dbUnverifiedMeasurement_backup
            """.trimMargin(), 0)
        driver.execute(null, "DROP TABLE dbUnverifiedMeasurement_backup", 0)
      }
      // Rebuilds dbTask to drop pendingUpdate and add a nullable modified column. The rows are
      // copied into the backup and inserted back, with modified left null.
      if (oldVersion <= 3 && newVersion > 3) {
        // The backup mirrors the version-3 dbTask, including pendingUpdate, so the copy can read
        // every old column. pendingUpdate is not selected back afterwards, so its values are
        // discarded.
        driver.execute(null, """
            |CREATE TEMPORARY TABLE dbTask_backup(
            |    uuid TEXT PRIMARY KEY NOT NULL,
            |    href TEXT NOT NULL,
            |    groupMemberHref TEXT NOT NULL,
            |    type TEXT NOT NULL,
            |    startTime TEXT NOT NULL,
            |    atRiskTime TEXT NOT NULL,
            |    endTime TEXT NOT NULL,
            |    finishTime TEXT,
            |    pendingUpdate INTEGER,
            |    json TEXT NOT NULL,
            |    measurementsJson TEXT NOT NULL
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |INSERT INTO dbTask_backup SELECT dbTask.uuid, dbTask.href, dbTask.groupMemberHref, dbTask.type, dbTask.startTime, dbTask.atRiskTime, dbTask.endTime, dbTask.finishTime, dbTask.pendingUpdate, dbTask.json, dbTask.measurementsJson FROM dbTask
            """.trimMargin(), 0)
        driver.execute(null, "DROP TABLE dbTask", 0)
        driver.execute(null, """
            |CREATE TABLE dbTask(
            |    uuid TEXT PRIMARY KEY NOT NULL,
            |    href TEXT NOT NULL,
            |    groupMemberHref TEXT NOT NULL,
            |    type TEXT NOT NULL,
            |    modified TEXT,
            |    startTime TEXT NOT NULL,
            |    atRiskTime TEXT NOT NULL,
            |    endTime TEXT NOT NULL,
            |    finishTime TEXT,
            |    json TEXT NOT NULL,
            |    measurementsJson TEXT NOT NULL
            |)
            """.trimMargin(), 0)
        // NULL sits fifth so that it lands in modified. Like the earlier rebuild, this INSERT
        // matches columns by position against the new table's order.
        driver.execute(null, """
            |INSERT INTO dbTask
            |SELECT
            |    uuid,
            |    href,
            |    groupMemberHref,
            |    type,
            |    NULL,
            |    startTime,
            |    atRiskTime,
            |    endTime,
            |    finishTime,
            |    json,
            |    measurementsJson
            |FROM dbTask_backup
            """.trimMargin(), 0)
        driver.execute(null, "DROP TABLE dbTask_backup", 0)
      }
      // Step 4 to 5 adds dbPlatformConfig: a single json column with no key, so nothing in the
      // table prevents duplicate rows.
      if (oldVersion <= 4 && newVersion > 4) {
        driver.execute(null, """
            |CREATE TABLE dbPlatformConfig(
            |    json TEXT NOT NULL
            |)
            """.trimMargin(), 0)
      }
      // Step 5 to 6 adds the table behind TaskEditRequestDao. uuid is the primary key that
      // fetchByUuid and deleteByUuid look up, and the other columns repeat fields that the json
      // also carries.
      if (oldVersion <= 5 && newVersion > 5) {
        driver.execute(null, """
            |CREATE TABLE dbTaskEditRequest(
            |    uuid TEXT PRIMARY KEY NOT NULL,
            |    href TEXT NOT NULL,
            |    groupMemberHref TEXT NOT NULL,
            |    taskUuid TEXT NOT NULL,
            |    status TEXT NOT NULL,
            |    json TEXT NOT NULL
            |)
            """.trimMargin(), 0)
      }
      // Step 6 to 7 writes a modified field holding the Unix epoch into the json of every stored
      // edit request. json_set replaces the field where it exists and adds it where it does not.
      // TaskEditRequestDao decodes models from this column alone.
      if (oldVersion <= 6 && newVersion > 6) {
        driver.execute(null, """
            |UPDATE dbTaskEditRequest SET json = json_set(json,
            |    '${"$"}.modified', '1970-01-01T00:00:00.000Z'
            |)
            """.trimMargin(), 0)
      }
      // Step 7 to 8 adds the nullable encodedOutput column, and existing work requests get NULL
      // there.
      if (oldVersion <= 7 && newVersion > 7) {
        driver.execute(null, "ALTER TABLE dbIosWorkRequest ADD COLUMN encodedOutput BLOB", 0)
      }
      return QueryResult.Unit
    }

    // Runs migrateInternal in segments split at each callback's version, so a callback sees the
    // database just after the step from afterVersion to afterVersion + 1. Example: oldVersion 2,
    // newVersion 8, callbacks at 5 and 3. Both fall in 2..7 and sort to 3, 5. Steps 2 and 3 run,
    // callback 3 fires, and lastVersion becomes 4. Steps 4 and 5 run, callback 5 fires, and
    // lastVersion becomes 6. The final call then runs steps 6 and 7.
    public override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> {
      var lastVersion = oldVersion
      // Callbacks below oldVersion or at newVersion and above are filtered out. When two callbacks
      // share an afterVersion, the second one's migrateInternal call spans no versions and runs
      // nothing, so both fire after the same step.
      callbacks.filter { it.afterVersion in oldVersion..(newVersion - 1) }.sortedBy { it.afterVersion }
          .forEach { callback ->
        migrateInternal(driver, lastVersion, callback.afterVersion + 1)
        callback.block(driver)
        lastVersion = callback.afterVersion + 1
      }
      // Runs whatever steps remain after the last callback, or all of them when no callback was in
      // range.
      if (lastVersion < newVersion) {
        migrateInternal(driver, lastVersion, newVersion)
      }
      return QueryResult.Unit
    }
  }
}
