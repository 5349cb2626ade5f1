/*
 * Caches the session token in memory and mirrors it in secure storage, and remembers the token
 * each assignment replaced. It also wraps invite-code database access so that failures are logged
 * and turned into null or ignored. Authorization headers are built either from a given token or
 * from the current one.
 */
package com.dranelio.pattern.auth

import com.dranelio.pattern.model.auth.InviteCode
import com.dranelio.pattern.persistence.PatternDatabaseHelper
import com.dranelio.pattern.security.SecureStorage
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionHolder @Inject constructor(private val secureStorage: SecureStorage,
                                        private val databaseHelper: PatternDatabaseHelper) {

    var sessionToken: String? = null
        get() {
            // A null cache is filled from secure storage on read, so while no token is stored,
            // every read goes back to storage.
            var token = field
            if (token == null) {
                token = secureStorage[SecureStorage.Key.SessionToken]
                field = token
            }
            return token
        }
        set(token) {
            // The cached field is used, not storage, so this is null if the getter never ran
            // before the assignment.
            previousSessionToken = field
            field = token
            secureStorage.putOrClear(SecureStorage.Key.SessionToken, token)
        }
    // Session token that was replaced by the last assignment of sessionToken
    var previousSessionToken: String? = null
        private set

    val inviteCode: InviteCode?
        get() = try {
            databaseHelper.database.inviteCodeDao.fetch() as InviteCode?
        } catch (error: Throwable) {
            defaultLogger?.log(this, LogLevel.Error, "Could not fetch invite code", error)
            null
        }

    fun setInviteCode(inviteCode: InviteCode?) {
        try {
            databaseHelper.database.inviteCodeDao.replace(inviteCode)
        } catch (error: Throwable) {
            defaultLogger?.log(this, LogLevel.Error, "Could not save invite code", error)
        }
    }

    fun authorizationHeaderForSessionToken(sessionToken: String?): String {
        // A null token still yields the Bearer prefix, with no token text after it.
        return "Bearer ${sessionToken ?: ""}"
    }

    fun authorizationHeaderForCurrentSessionToken(): String {
        return authorizationHeaderForSessionToken(sessionToken)
    }
}
