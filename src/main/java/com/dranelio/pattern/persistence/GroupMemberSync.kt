package com.dranelio.pattern.persistence

import android.content.Context
import com.dranelio.pattern.model.group.GroupMember
import com.dranelio.pattern.model.user.UserFeature
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.security.SecureStorage
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.persistence.db.PatternDatabase
import health.pattern.mobile.core.persistence.db.dao.GroupMemberDao
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The user's group members, fetched from the service and kept in the database. The active member
 * is the one whose href was chosen last, kept in secure storage; with none chosen, or one that
 * matches no member, it is the first member.
 */
@Singleton
open class GroupMemberSync @Inject constructor(
    context: Context,
    syncScope: CoroutineScope,
    databaseHelper: PatternDatabaseHelper,
    private val patternService: PatternService,
    private val secureStorage: SecureStorage
) : DatabaseSyncManager<List<health.pattern.mobile.core.model.group.GroupMember>, List<GroupMember>, List<GroupMember>, GroupMemberDao, PatternDatabaseHelper>(
    context = context,
    syncScope = syncScope,
    databaseHelper = databaseHelper,
    daoAccessor = PatternDatabase::groupMemberDao
) {

    private val mutableActiveGroupMemberHref =
        MutableStateFlow(secureStorage[SecureStorage.Key.ActiveGroupMemberHref])

    /**
     * The href that was chosen last, or null when none was.
     */
    val activeGroupMemberHref: StateFlow<String?> = mutableActiveGroupMemberHref

    val activeGroupMember: GroupMember?
        get() {
            val members = blockingLatest() ?: return null
            return members.firstOrNull { it.href == activeGroupMemberHref.value } ?: members.firstOrNull()
        }

    /**
     * A null href clears the choice.
     */
    fun setActiveGroupMemberHref(href: String?) {
        secureStorage.putOrClear(SecureStorage.Key.ActiveGroupMemberHref, href)
        mutableActiveGroupMemberHref.value = href
    }

    /**
     * Stores [groupMember] in place of the stored member with the same href; the other members
     * stay as they are.
     */
    suspend fun update(groupMember: GroupMember) {
        update(blockingLatest().orEmpty().map { if (it.href == groupMember.href) groupMember else it })
    }

    override suspend fun makeRequest(): ApiResult<List<GroupMember>> =
        patternService.groupMembersForUser(false)

    override fun transformResponseBody(body: List<GroupMember>): List<GroupMember> = body

    /**
     * False while there is no active member.
     */
    fun hasFeature(feature: UserFeature): Boolean = activeGroupMember?.hasFeature(feature) == true

    /**
     * Chat is open to an active member with either the group chat or the patient chat feature.
     */
    fun hasChat(): Boolean =
        activeGroupMember?.hasAnyFeature(UserFeature.groupChat, UserFeature.patientChat) == true
}
