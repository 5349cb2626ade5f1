/*
 * Concrete common database that eagerly builds every DAO against one PatternDatabaseConnection and
 * a shared JsonMapper. Transacter calls are delegated to that same connection, so a transaction
 * opened on this object is the one the DAOs run in. The raw SqlDriver is kept alongside it for
 * close and for TaskDao. The class is open, so a subclass can extend it and reach the driver.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.SqlDriver
import health.pattern.mobile.core.persistence.db.dao.AdHocTaskTemplateDao
import health.pattern.mobile.core.persistence.db.dao.BluetoothDeviceDao
import health.pattern.mobile.core.persistence.db.dao.ChallengeDao
import health.pattern.mobile.core.persistence.db.dao.ClientDao
import health.pattern.mobile.core.persistence.db.dao.FailedTaskUpdateDao
import health.pattern.mobile.core.persistence.db.dao.GroupMemberDao
import health.pattern.mobile.core.persistence.db.dao.GroupMemberGoalDao
import health.pattern.mobile.core.persistence.db.dao.InviteCodeDao
import health.pattern.mobile.core.persistence.db.dao.LinkedMeasurementSourceDao
import health.pattern.mobile.core.persistence.db.dao.MessageDao
import health.pattern.mobile.core.persistence.db.dao.PlanDao
import health.pattern.mobile.core.persistence.db.dao.PlatformConfigDao
import health.pattern.mobile.core.persistence.db.dao.RecentFoodDao
import health.pattern.mobile.core.persistence.db.dao.RecentRecipeDao
import health.pattern.mobile.core.persistence.db.dao.SurveyDao
import health.pattern.mobile.core.persistence.db.dao.SurveyMediaDao
import health.pattern.mobile.core.persistence.db.dao.TaskDao
import health.pattern.mobile.core.persistence.db.dao.TaskEditRequestDao
import health.pattern.mobile.core.persistence.db.dao.UnverifiedMeasurementDao
import health.pattern.mobile.core.persistence.db.dao.UserDao
import health.pattern.mobile.core.platform.JsonMapper

open class PatternCommonDatabaseImpl(
    connection: PatternDatabaseConnection,
    protected val driver: SqlDriver,
    jsonMapper: JsonMapper
) : PatternCommonDatabase, Transacter by connection {

    /**
     * Most DAOs take the connection and jsonMapper; SurveyMediaDao and LinkedMeasurementSourceDao
     * get only the connection.
     */
    override val userDao = UserDao(connection, jsonMapper)
    override val groupMemberDao = GroupMemberDao(connection, jsonMapper)
    override val planDao = PlanDao(connection, jsonMapper)
    /**
     * TaskDao is the one DAO also given the raw driver.
     */
    override val taskDao = TaskDao(connection, jsonMapper, driver)
    override val adHocTaskTemplateDao = AdHocTaskTemplateDao(connection, jsonMapper)
    override val challengeDao = ChallengeDao(connection, jsonMapper)
    override val messageDao = MessageDao(connection, jsonMapper)
    override val clientDao = ClientDao(connection, jsonMapper)
    override val bluetoothDeviceDao = BluetoothDeviceDao(connection, jsonMapper)
    override val surveyDao = SurveyDao(connection, jsonMapper)
    override val surveyMediaDao = SurveyMediaDao(connection)
    override val recentFoodDao = RecentFoodDao(connection, jsonMapper)
    override val recentRecipeDao = RecentRecipeDao(connection, jsonMapper)
    override val groupMemberGoalDao = GroupMemberGoalDao(connection, jsonMapper)
    override val failedTaskUpdateDao = FailedTaskUpdateDao(connection, jsonMapper)
    override val inviteCodeDao = InviteCodeDao(connection, jsonMapper)
    override val unverifiedMeasurementDao = UnverifiedMeasurementDao(connection, jsonMapper)
    override val linkedMeasurementSourceDao = LinkedMeasurementSourceDao(connection)
    override val platformConfigDao = PlatformConfigDao(connection, jsonMapper)
    override val taskEditRequestDao = TaskEditRequestDao(connection, jsonMapper)

    /**
     * Only the driver is closed; the connection object gets no separate close call here.
     */
    override fun close() {
        driver.close()
    }
}
