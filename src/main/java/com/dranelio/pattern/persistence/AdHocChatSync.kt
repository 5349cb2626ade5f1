/*
 * Keeps the user's ad-hoc chats in memory through the inherited ChatSync machinery, which gets its
 * data from makeRequest below.
 */
package com.dranelio.pattern.persistence

import android.content.Context
import com.dranelio.pattern.model.chat.UserAdHocChat
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.security.SecureStorage
import health.pattern.mobile.core.api.ApiResult
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Singleton
class AdHocChatSync @Inject constructor(
    context: Context,
    syncScope: CoroutineScope,
    patternService: PatternService,
    secureStorage: SecureStorage
) : ChatSync<UserAdHocChat>(context, syncScope, patternService, secureStorage) {

    /**
     * Fetches the user's ad-hoc chats in a single request and passes the result back unchanged.
     */
    override suspend fun makeRequest(): ApiResult<List<UserAdHocChat>> {
        return patternService.userAdHocChats()
    }

    /**
     * The received list is kept as it is, with no filtering or reordering.
     */
    override fun transformResponseBody(body: List<UserAdHocChat>): List<UserAdHocChat> {
        return body
    }
}
