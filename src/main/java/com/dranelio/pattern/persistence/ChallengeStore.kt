/*
 * Wires the core challenge store to this app's challenge DAO and to PatternService, which loads
 * challenges for the member supplied by GroupMemberStore. A logout listener calls the inherited
 * reset.
 */
package com.dranelio.pattern.persistence

import com.dranelio.pattern.auth.LogoutObserver
import com.dranelio.pattern.model.challenge.Challenge
import com.dranelio.pattern.model.group.GroupMember
import com.dranelio.pattern.network.PatternService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The loader asserts a non-null member with !!, so a null member throws NullPointerException.
 * patternService and groupMemberStore are also kept as private properties.
 */
@Singleton
open class ChallengeStore internal constructor(
    scopeDispatcher: CoroutineDispatcher,
    ioDispatcher: CoroutineDispatcher,
    databaseHelper: PatternDatabaseHelper,
    private val patternService: PatternService,
    private val groupMemberStore: GroupMemberStore,
    logoutObserver: LogoutObserver,
    refreshOnInit: Boolean = true,
) : health.pattern.mobile.core.store.ChallengeStore<Challenge, GroupMember>(
    scopeDispatcher,
    ioDispatcher,
    groupMemberStore,
    { it(databaseHelper.database.challengeDao) },
    { member ->
        patternService.challenges(member!!.href)
    },
    refreshOnInit,
) {
    init {
        logoutObserver.addListener { reset() }
    }

    // Injection entry point using the Default and IO dispatchers, with refreshOnInit left at true.
    @Inject constructor(
        databaseHelper: PatternDatabaseHelper,
        patternService: PatternService,
        groupMemberStore: GroupMemberStore,
        logoutObserver: LogoutObserver,
    ) : this(
        scopeDispatcher = Dispatchers.Default,
        ioDispatcher = Dispatchers.IO,
        databaseHelper,
        patternService,
        groupMemberStore,
        logoutObserver,
    )
}
