package com.dranelio.pattern.persistence

import android.content.Context
import com.dranelio.pattern.model.user.User
import com.dranelio.pattern.model.user.UserFeature
import com.dranelio.pattern.network.PatternService
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.persistence.db.PatternDatabase
import health.pattern.mobile.core.persistence.db.dao.UserDao
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

/**
 * The signed-in user, fetched from the service and kept in the database.
 */
@Singleton
open class UserSync @Inject constructor(
    context: Context,
    syncScope: CoroutineScope,
    databaseHelper: PatternDatabaseHelper,
    private val patternService: PatternService
) : DatabaseSyncManager<health.pattern.mobile.core.model.user.User, User, User, UserDao, PatternDatabaseHelper>(
    context = context,
    syncScope = syncScope,
    databaseHelper = databaseHelper,
    daoAccessor = PatternDatabase::userDao
) {

    override suspend fun makeRequest(): ApiResult<User> = patternService.user()

    override fun transformResponseBody(body: User): User = body

    /**
     * False while no user is stored.
     */
    fun hasFeature(feature: UserFeature): Boolean = blockingLatest()?.hasFeature(feature) == true

    /**
     * Chat is open to the user with either the group chat or the patient chat feature.
     */
    fun hasChat(): Boolean =
        blockingLatest()?.hasAnyFeature(UserFeature.groupChat, UserFeature.patientChat) == true
}
