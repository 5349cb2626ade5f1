/*
 * Keeps the user's medication list in memory through InMemorySyncManager, filled from
 * PatternService by makeRequest.
 */
package com.dranelio.pattern.persistence

import android.content.Context
import com.dranelio.pattern.model.medication.UserMedication
import com.dranelio.pattern.network.PatternService
import health.pattern.mobile.core.api.ApiResult
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Singleton
class UserMedicationSync @Inject constructor(
    context: Context,
    syncScope: CoroutineScope,
    private val patternService: PatternService
) : InMemorySyncManager<List<UserMedication>, List<UserMedication>>(
    context, syncScope) {

    /**
     * Returns the service's result for the medication list without changing it.
     */
    override suspend fun makeRequest(): ApiResult<List<UserMedication>> {
        return patternService.userMedications()
    }

    /**
     * Medications are kept in the order and form received.
     */
    override fun transformResponseBody(body: List<UserMedication>): List<UserMedication> {
        return body
    }
}
