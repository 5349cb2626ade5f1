/*
 * Declares the suspending calls the medication feature makes to its backend. The calls search and
 * fetch drug records by query or rxcui, and they list, create and update the medications tied to a
 * group member's href. Every result comes wrapped in ApiResult, and the two writes carry only
 * Unit.
 */
package health.pattern.mobile.core.feature.medication.api

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.model.medication.Medication
import health.pattern.mobile.core.model.medication.UserMedication

interface MedicationApiClient {
    suspend fun medications(
        query: String,
        limit: Int,
    ): ApiResult<List<Medication>>

    suspend fun medicationVariations(rxcui: String): ApiResult<List<Medication>>

    suspend fun medication(rxcui: String): ApiResult<Medication>

    suspend fun groupMemberMedications(groupMemberHref: String): ApiResult<List<UserMedication>>

    /**
     * Create is addressed by the group member's href, while update takes an href of its own.
     */
    suspend fun createGroupMemberMedication(
        groupMemberHref: String,
        userMedication: UserMedication,
    ): ApiResult<Unit>

    suspend fun updateGroupMemberMedication(
        href: String,
        userMedication: UserMedication,
    ): ApiResult<Unit>
}
