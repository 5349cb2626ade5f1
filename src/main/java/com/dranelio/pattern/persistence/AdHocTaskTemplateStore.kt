/*
 * Wires the core ad-hoc task template store to this app's database DAO and to PatternService,
 * which loads templates for the member supplied by GroupMemberStore. A logout listener calls the
 * inherited reset.
 */
package com.dranelio.pattern.persistence

import com.dranelio.pattern.auth.LogoutObserver
import com.dranelio.pattern.model.group.GroupMember
import com.dranelio.pattern.model.task.AdHocTaskTemplate
import com.dranelio.pattern.network.PatternService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.threeten.bp.LocalDate
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The loader asserts a non-null member with !!, so a null member throws NullPointerException, and
 * each call sends LocalDate.now() as the date.
 */
@Singleton
open class AdHocTaskTemplateStore internal constructor(
    scopeDispatcher: CoroutineDispatcher,
    ioDispatcher: CoroutineDispatcher,
    databaseHelper: PatternDatabaseHelper,
    patternService: PatternService,
    groupMemberStore: GroupMemberStore,
    logoutObserver: LogoutObserver,
    refreshOnInit: Boolean = true,
) : health.pattern.mobile.core.store.AdHocTaskTemplateStore<AdHocTaskTemplate, GroupMember>(
    scopeDispatcher,
    ioDispatcher,
    groupMemberStore,
    { it(databaseHelper.database.adHocTaskTemplateDao) },
    { member ->
        patternService.adHocTaskTemplates(
            member!!.href,
            LocalDate.now(),
            false,
            false,
        )
    },
    refreshOnInit,
) {
    init {
        logoutObserver.addListener { reset() }
    }

    // Injection entry point: uses Default for the scope and IO for storage work, and leaves
    // refreshOnInit at true.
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
