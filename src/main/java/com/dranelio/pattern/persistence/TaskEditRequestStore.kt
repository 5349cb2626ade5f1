/*
 * Caches task edit requests per group member. The base store takes members from GroupMemberStore,
 * fetches each member's requests from the service by that member's href and stores them through
 * the task edit request DAO. A logout listener resets the store so requests from one session are
 * not served in the next.
 */
package com.dranelio.pattern.persistence

import com.dranelio.pattern.auth.LogoutObserver
import com.dranelio.pattern.model.group.GroupMember
import com.dranelio.pattern.model.task.TaskEditRequest
import com.dranelio.pattern.network.PatternService
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Singleton
class TaskEditRequestStore constructor(
    scopeDispatcher: CoroutineDispatcher,
    ioDispatcher: CoroutineDispatcher,
    databaseHelper: PatternDatabaseHelper,
    patternService: PatternService,
    groupMemberStore: GroupMemberStore,
    logoutObserver: LogoutObserver,
    refreshOnInit: Boolean = true,
) : health.pattern.mobile.core.store.TaskEditRequestStore<TaskEditRequest, GroupMember>(
    scopeDispatcher,
    ioDispatcher,
    groupMemberStore,
    { block -> block(databaseHelper.database.taskEditRequestDao) },
    { groupMember -> patternService.taskEditRequests(groupMember.href, null) },
    refreshOnInit,
) {
    // Injected variant that fixes the dispatchers to Default and IO and leaves refreshOnInit true.
    @Inject
    constructor(
        databaseHelper: PatternDatabaseHelper,
        patternService: PatternService,
        groupMemberStore: GroupMemberStore,
        logoutObserver: LogoutObserver,
    ) : this(
        Dispatchers.Default,
        Dispatchers.IO,
        databaseHelper,
        patternService,
        groupMemberStore,
        logoutObserver,
    )

    init {
        logoutObserver.addListener { reset() }
    }
}
