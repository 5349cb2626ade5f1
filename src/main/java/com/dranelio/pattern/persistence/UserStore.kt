/*
 * Keeps the signed-in user in a database-cached sync store that fetches from the service's user
 * endpoint and stores through the user DAO. The store is typed by both the core User model and the
 * app User model. Logout calls reset on the store.
 */
package com.dranelio.pattern.persistence

import com.dranelio.pattern.auth.LogoutObserver
import com.dranelio.pattern.network.PatternService
import health.pattern.mobile.core.model.user.User
import health.pattern.mobile.core.persistence.db.dao.UserDao
import health.pattern.mobile.core.store.DatabaseCachedSyncStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Singleton
open class UserStore(
    scopeDispatcher: CoroutineDispatcher,
    ioDispatcher: CoroutineDispatcher,
    databaseHelper: PatternDatabaseHelper,
    patternService: PatternService,
    logoutObserver: LogoutObserver,
    refreshOnInit: Boolean = true,
) : DatabaseCachedSyncStore<User, com.dranelio.pattern.model.user.User, UserDao>(
    scopeDispatcher,
    ioDispatcher,
    { block -> block(databaseHelper.database.userDao) },
    { patternService.user() },
    refreshOnInit,
) {
    // Injected variant that supplies Dispatchers.Default and Dispatchers.IO and keeps
    // refreshOnInit true.
    @Inject
    constructor(
        databaseHelper: PatternDatabaseHelper,
        patternService: PatternService,
        logoutObserver: LogoutObserver,
    ) : this(
        Dispatchers.Default,
        Dispatchers.IO,
        databaseHelper,
        patternService,
        logoutObserver,
    )

    init {
        // The listener is registered after the superclass is constructed, so reset runs against a
        // fully built store.
        logoutObserver.addListener { reset() }
    }
}
