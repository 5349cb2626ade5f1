/*
 * Defines the database contract shared by all platforms: a fixed set of DAO properties, a close
 * call, and transaction control inherited from Transacter. Callers get a DAO from this object
 * rather than building one, and group calls on several DAOs inside transaction blocks.
 * PatternCommonDatabaseImpl builds all DAOs once at construction, so repeated property reads
 * return the same instance.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.Transacter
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

/**
 * DAOs common to all platforms; PatternDatabase adds the platform-specific ones through
 * PatternPlatformDatabase. A transaction here spans every DAO, since all share one connection.
 */
interface PatternCommonDatabase : Transacter {
    /**
     * The properties are read-only, so a DAO cannot be swapped once the database object exists.
     */
    val userDao: UserDao
    val groupMemberDao: GroupMemberDao
    val planDao: PlanDao
    val taskDao: TaskDao
    val adHocTaskTemplateDao: AdHocTaskTemplateDao
    val challengeDao: ChallengeDao
    val messageDao: MessageDao
    val clientDao: ClientDao
    val bluetoothDeviceDao: BluetoothDeviceDao
    val surveyDao: SurveyDao
    val surveyMediaDao: SurveyMediaDao
    val recentFoodDao: RecentFoodDao
    val recentRecipeDao: RecentRecipeDao
    val groupMemberGoalDao: GroupMemberGoalDao
    val failedTaskUpdateDao: FailedTaskUpdateDao
    val inviteCodeDao: InviteCodeDao
    val unverifiedMeasurementDao: UnverifiedMeasurementDao
    val linkedMeasurementSourceDao: LinkedMeasurementSourceDao
    val platformConfigDao: PlatformConfigDao
    val taskEditRequestDao: TaskEditRequestDao

    /**
     * In PatternCommonDatabaseImpl this closes the SqlDriver it was given, so call it only after
     * all database work, including open transactions, is done.
     */
    fun close()
}
