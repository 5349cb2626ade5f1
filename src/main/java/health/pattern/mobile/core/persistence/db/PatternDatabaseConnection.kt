/*
 * Declares the database interface that exposes one query object per table group, plus a companion
 * that supplies the schema and a factory. Callers first create a driver from `schema`, then call
 * the companion's `invoke` with that driver and the five column adapters, and get back a
 * connection. Because the interface extends Transacter, calls on several query objects can run
 * inside one transaction.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import health.pattern.mobile.core.persistence.db.android.DbAndroidLargeStateQueries
import health.pattern.mobile.core.persistence.db.android.DbAndroidWorkExtraQueries
import health.pattern.mobile.core.persistence.db.corepersistence.newInstance
import health.pattern.mobile.core.persistence.db.corepersistence.schema
import health.pattern.mobile.core.persistence.db.ios.DbIosWorkRequest
import health.pattern.mobile.core.persistence.db.ios.DbIosWorkRequestQueries

import kotlin.Unit

@Suppress("UNUSED")
interface PatternDatabaseConnection : Transacter {
  val dbAdHocTaskTemplateQueries: DbAdHocTaskTemplateQueries
  /**
   * Both the Android and the iOS query groups are part of this one interface, so every connection
   * exposes both.
   */
  val dbAndroidLargeStateQueries: DbAndroidLargeStateQueries
  val dbAndroidWorkExtraQueries: DbAndroidWorkExtraQueries
  val dbBluetoothDeviceQueries: DbBluetoothDeviceQueries
  val dbChallengeQueries: DbChallengeQueries
  val dbClientQueries: DbClientQueries
  val dbFailedTaskUpdateQueries: DbFailedTaskUpdateQueries
  val dbGroupMemberGoalQueries: DbGroupMemberGoalQueries
  val dbGroupMemberQueries: DbGroupMemberQueries
  val dbInviteCodeQueries: DbInviteCodeQueries
  val dbIosWorkRequestQueries: DbIosWorkRequestQueries
  val dbLinkedMeasurementSourceQueries: DbLinkedMeasurementSourceQueries
  val dbMessageQueries: DbMessageQueries
  val dbPlanQueries: DbPlanQueries
  val dbPlatformConfigQueries: DbPlatformConfigQueries
  val dbRecentFoodQueries: DbRecentFoodQueries
  val dbRecentRecipeQueries: DbRecentRecipeQueries
  val dbSurveyMediaQueries: DbSurveyMediaQueries
  val dbSurveyQueries: DbSurveyQueries
  val dbTaskQueries: DbTaskQueries
  val dbTaskEditRequestQueries: DbTaskEditRequestQueries
  val dbUserQueries: DbUserQueries
  val dbUnverifiedMeasurementQueries: DbUnverifiedMeasurementQueries

  companion object {
    /**
     * This getter calls the `schema` extension on each access rather than caching the result.
     */
    val schema: SqlSchema<QueryResult.Value<Unit>>
      get() = PatternDatabaseConnection::class.schema

    @Suppress(
        "LongParameterList",
    )
    /**
     * The `invoke` operator lets callers write `PatternDatabaseConnection(driver, ...)` as if it
     * were a constructor. The arguments are forwarded by position to `newInstance`, so their order
     * must match that function's parameters. The five adapters cover only DbFailedTaskUpdate,
     * DbIosWorkRequest, DbMessage, DbTask and DbUnverifiedMeasurement.
     */
    operator fun invoke(
        driver: SqlDriver,
        dbFailedTaskUpdateAdapter: DbFailedTaskUpdate.Adapter,
        dbIosWorkRequestAdapter: DbIosWorkRequest.Adapter,
        dbMessageAdapter: DbMessage.Adapter,
        dbTaskAdapter: DbTask.Adapter,
        dbUnverifiedMeasurementAdapter: DbUnverifiedMeasurement.Adapter
    ): PatternDatabaseConnection = PatternDatabaseConnection::class.newInstance(
        driver,
        dbFailedTaskUpdateAdapter,
        dbIosWorkRequestAdapter,
        dbMessageAdapter,
        dbTaskAdapter,
        dbUnverifiedMeasurementAdapter
    )
  }
}
