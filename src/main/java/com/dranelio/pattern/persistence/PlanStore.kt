/*
 * Adapts the shared plan store to this app's Plan and GroupMember types. It reads and writes
 * through the database's plan DAO and requests each member's plans by href with fixed query flags.
 * A logout resets the store. The class is open, so subclasses can reuse the same wiring.
 */
package com.dranelio.pattern.persistence

import com.dranelio.pattern.auth.LogoutObserver
import com.dranelio.pattern.model.group.GroupMember
import com.dranelio.pattern.model.plan.Plan
import com.dranelio.pattern.network.PatternService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Plans are fetched per group member with completed (inactive) plans included and all of their
 * activities, while survey elements and media contents are left out.
 */
@Singleton
open class PlanStore(
  scopeDispatcher: CoroutineDispatcher,
  ioDispatcher: CoroutineDispatcher,
  databaseHelper: PatternDatabaseHelper,
  patternService: PatternService,
  groupMemberStore: GroupMemberStore,
  logoutObserver: LogoutObserver,
  refreshOnInit: Boolean = true,
) : health.pattern.mobile.core.store.PlanStore<Plan, GroupMember>(
  scopeDispatcher = scopeDispatcher,
  ioDispatcher = ioDispatcher,
  groupMemberStore = groupMemberStore,
  withDao = { it(databaseHelper.database.planDao) },
  request = {
    patternService.plans(
      groupMemberHref = it.href,
      hideNonTargetedActivities = false,
      includeSurveyElements = false,
      includeSurveyMediaContents = false,
      includeInactive = true,
    )
  },
  refreshOnInit = refreshOnInit,
) {

  init {
    // The listener is registered during construction, and each logout then calls the inherited
    // reset().
    logoutObserver.addListener(LogoutObserver.Listener { reset() })
  }

  // This is the injection entry point. It pins the dispatchers to Default and IO and keeps
  // refreshOnInit at its default of true.
  @Inject
  constructor(
    databaseHelper: PatternDatabaseHelper,
    patternService: PatternService,
    groupMemberStore: GroupMemberStore,
    logoutObserver: LogoutObserver,
  ) : this(
    scopeDispatcher = Dispatchers.Default,
    ioDispatcher = Dispatchers.IO,
    databaseHelper = databaseHelper,
    patternService = patternService,
    groupMemberStore = groupMemberStore,
    logoutObserver = logoutObserver,
  )
}
