/*
 * Supplies goals for each group member from GroupMemberStore. The base store reads and writes them
 * through the database's groupMemberGoalDao and refreshes them from PatternService by the member's
 * href. A logout resets the cached goals.
 */
package com.dranelio.pattern.persistence

import com.dranelio.pattern.auth.LogoutObserver
import com.dranelio.pattern.model.goal.GroupMemberGoal
import com.dranelio.pattern.model.group.GroupMember
import com.dranelio.pattern.network.PatternService
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Singleton
class GroupMemberGoalStore(
        scopeDispatcher: CoroutineDispatcher,
        ioDispatcher: CoroutineDispatcher,
        databaseHelper: PatternDatabaseHelper,
        patternService: PatternService,
        groupMemberStore: GroupMemberStore,
        logoutObserver: LogoutObserver,
        refreshOnInit: Boolean = true
) : health.pattern.mobile.core.store.GroupMemberGoalStore<GroupMemberGoal, GroupMember>(
        scopeDispatcher,
        ioDispatcher,
        groupMemberStore,
        { start -> start(databaseHelper.database.groupMemberGoalDao) },
        { member -> patternService.groupMemberGoals(member.href) },
        refreshOnInit
) {

    // The injected path passes refreshOnInit = false, so no refresh starts during construction.
    // Only direct calls to the primary constructor get the default of true, which lets that
    // constructor be used with custom dispatchers.
    @Inject
    constructor(
            databaseHelper: PatternDatabaseHelper,
            patternService: PatternService,
            groupMemberStore: GroupMemberStore,
            logoutObserver: LogoutObserver
    ) : this(
            Dispatchers.Default,
            Dispatchers.IO,
            databaseHelper,
            patternService,
            groupMemberStore,
            logoutObserver,
            refreshOnInit = false
    )

    init {
        // Clear cached state when the user logs out
        logoutObserver.addListener(LogoutObserver.Listener { reset() })
    }
}
