/*
 * Holds the user's group members. They are loaded from the database's groupMemberDao and refreshed
 * from PatternService.groupMembersForUser(false), and the active member is remembered by saving
 * its href in secure storage. GroupChatStore and GroupMemberGoalStore receive this store to reach
 * members, and a logout resets its cached state.
 */
package com.dranelio.pattern.persistence

import com.dranelio.pattern.auth.LogoutObserver
import com.dranelio.pattern.model.group.GroupMember
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.security.SecureStorage
import health.pattern.mobile.core.model.group.GroupMemberScoped
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Singleton
class GroupMemberStore(
        scopeDispatcher: CoroutineDispatcher,
        ioDispatcher: CoroutineDispatcher,
        databaseHelper: PatternDatabaseHelper,
        patternService: PatternService,
        private val secureStorage: SecureStorage,
        logoutObserver: LogoutObserver,
        refreshOnInit: Boolean = true
) : health.pattern.mobile.core.store.GroupMemberStore<GroupMember>(
        scopeDispatcher,
        ioDispatcher,
        { start -> start(databaseHelper.database.groupMemberDao) },
        { patternService.groupMembersForUser(false) },
        refreshOnInit
) {

    // Like the other stores, the injected path turns refreshOnInit off and fixes
    // Dispatchers.Default and Dispatchers.IO.
    @Inject
    constructor(
        databaseHelper: PatternDatabaseHelper,
        patternService: PatternService,
        secureStorage: SecureStorage,
        logoutObserver: LogoutObserver
    ) : this(Dispatchers.Default, Dispatchers.IO,
            databaseHelper, patternService, secureStorage, logoutObserver,
            refreshOnInit = false)

    // Matches on href against the latest loaded list. It returns null when nothing has loaded yet
    // or no href matches, and returns the first match if hrefs repeat.
    fun groupMemberMatching(entity: GroupMemberScoped) =
            latest.value?.firstOrNull { member -> member.href == entity.groupMember.href }

    // A null href is passed straight to putOrClear, so clearing the active member uses the same
    // call.
    override fun saveActiveGroupMemberHrefInBackground(href: String?) {
        secureStorage.putOrClear(SecureStorage.Key.ActiveGroupMemberHref, href)
    }

    // Returns the stored href unchanged, or null when none is stored.
    override fun readActiveGroupMemberHrefInBackground() =
            secureStorage[SecureStorage.Key.ActiveGroupMemberHref]

    init {
        // Clear cached state when the user logs out
        logoutObserver.addListener(LogoutObserver.Listener { reset() })
    }
}
