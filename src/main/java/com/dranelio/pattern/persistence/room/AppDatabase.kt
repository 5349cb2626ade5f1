/*
 * Declares the Room database that holds the app's local tables: Room generates a concrete subclass
 * that creates each listed entity table and implements every abstract accessor by returning a DAO
 * bound to this database. Date and time fields pass through the two registered converters, which
 * store them as ISO-8601 text. Callers get an instance from a Room builder elsewhere and then
 * reach each table only through its accessor, so a table added here also needs a DAO getter below.
 */
package com.dranelio.pattern.persistence.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.dranelio.pattern.persistence.room.converter.InstantConverter
import com.dranelio.pattern.persistence.room.converter.LocalDateConverter
import com.dranelio.pattern.persistence.room.dao.AdHocTaskTemplateRoomDao
import com.dranelio.pattern.persistence.room.dao.BluetoothDeviceRoomDao
import com.dranelio.pattern.persistence.room.dao.ChallengeRoomDao
import com.dranelio.pattern.persistence.room.dao.ClientRoomDao
import com.dranelio.pattern.persistence.room.dao.FailedTaskUpdateRoomDao
import com.dranelio.pattern.persistence.room.dao.InviteCodeRoomDao
import com.dranelio.pattern.persistence.room.dao.LargeStateRoomDao
import com.dranelio.pattern.persistence.room.dao.MessageRoomDao
import com.dranelio.pattern.persistence.room.dao.PlanRoomDao
import com.dranelio.pattern.persistence.room.dao.RecentFoodRoomDao
import com.dranelio.pattern.persistence.room.dao.RecentRecipeRoomDao
import com.dranelio.pattern.persistence.room.dao.SurveyMediaRoomDao
import com.dranelio.pattern.persistence.room.dao.SurveyRoomDao
import com.dranelio.pattern.persistence.room.dao.TaskRoomDao
import com.dranelio.pattern.persistence.room.dao.UnverifiedMeasurementRoomDao
import com.dranelio.pattern.persistence.room.dao.UserGoalRoomDao
import com.dranelio.pattern.persistence.room.dao.UserRoomDao
import com.dranelio.pattern.persistence.room.dao.WorkExtraRoomDao
import com.dranelio.pattern.persistence.room.schema.AdHocTaskTemplate
import com.dranelio.pattern.persistence.room.schema.BluetoothDevice
import com.dranelio.pattern.persistence.room.schema.Challenge
import com.dranelio.pattern.persistence.room.schema.Client
import com.dranelio.pattern.persistence.room.schema.FailedTaskUpdate
import com.dranelio.pattern.persistence.room.schema.InviteCode
import com.dranelio.pattern.persistence.room.schema.LargeState
import com.dranelio.pattern.persistence.room.schema.Message
import com.dranelio.pattern.persistence.room.schema.Plan
import com.dranelio.pattern.persistence.room.schema.RecentFood
import com.dranelio.pattern.persistence.room.schema.RecentRecipe
import com.dranelio.pattern.persistence.room.schema.Survey
import com.dranelio.pattern.persistence.room.schema.SurveyMedia
import com.dranelio.pattern.persistence.room.schema.Task
import com.dranelio.pattern.persistence.room.schema.UnverifiedMeasurement
import com.dranelio.pattern.persistence.room.schema.User
import com.dranelio.pattern.persistence.room.schema.UserGoal
import com.dranelio.pattern.persistence.room.schema.WorkExtra

/**
 * Each class in this list becomes one table; adding, removing or changing an entity alters the
 * schema, so CURRENT_VERSION has to be raised with it or Room refuses to open a database whose
 * stored schema no longer matches.
 */
@Database(entities = [
        AdHocTaskTemplate::class,
        BluetoothDevice::class,
        Challenge::class,
        Client::class,
        FailedTaskUpdate::class,
        InviteCode::class,
        LargeState::class,
        Message::class,
        Plan::class,
        RecentFood::class,
        RecentRecipe::class,
        Survey::class,
        SurveyMedia::class,
        Task::class,
        UnverifiedMeasurement::class,
        User::class,
        UserGoal::class,
        WorkExtra::class],
        version = AppDatabase.CURRENT_VERSION)
/**
 * Registered at database level, so the converters apply to every entity and DAO here; an Instant
 * or LocalDate field is read and written as its ISO-8601 string, with null kept as null.
 */
@TypeConverters(InstantConverter::class, LocalDateConverter::class)
internal abstract class AppDatabase : RoomDatabase() {

    companion object {
        internal const val CURRENT_VERSION = 19
    }

    /**
     * One accessor per entity in the list above; Room implements each and hands back a DAO that
     * runs against this database.
     */
    abstract fun adHocTaskTemplateDao(): AdHocTaskTemplateRoomDao

    abstract fun bluetoothDeviceDao(): BluetoothDeviceRoomDao

    abstract fun challengeDao(): ChallengeRoomDao

    abstract fun clientDao(): ClientRoomDao

    abstract fun failedTaskUpdateDao(): FailedTaskUpdateRoomDao

    abstract fun inviteCodeDao(): InviteCodeRoomDao

    abstract fun largeStateDao(): LargeStateRoomDao

    abstract fun messageDao(): MessageRoomDao

    abstract fun planDao(): PlanRoomDao

    abstract fun recentFoodDao(): RecentFoodRoomDao

    abstract fun recentRecipeDao(): RecentRecipeRoomDao

    abstract fun surveyDao(): SurveyRoomDao

    abstract fun surveyMediaDao(): SurveyMediaRoomDao

    abstract fun taskDao(): TaskRoomDao

    abstract fun unverifiedMeasurementDao(): UnverifiedMeasurementRoomDao

    abstract fun userDao(): UserRoomDao

    abstract fun userGoalDao(): UserGoalRoomDao

    abstract fun workExtraDao(): WorkExtraRoomDao
}
