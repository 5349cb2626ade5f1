/*
 * Suspending operations for searching medications and for reading, creating and updating a group
 * member's medications, each returning its outcome wrapped in ApiResult.
 */
package health.pattern.mobile.core.medication.api

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.model.medication.Medication
import health.pattern.mobile.core.model.medication.UserMedication

interface MedicationApiClient {

    suspend fun medications(
        query: String,
        limit: Int,
    ): ApiResult<List<Medication>>
    suspend fun medication(rxcui: String): ApiResult<Medication>

    suspend fun medicationVariations(rxcui: String): ApiResult<List<Medication>>

    suspend fun groupMemberMedications(groupMemberHref: String): ApiResult<List<UserMedication>>

    /**
     * Creation targets the group member's href, while an update addresses the href it is given.
     */
    suspend fun createGroupMemberMedication(groupMemberHref: String, userMedication: UserMedication): ApiResult<Unit>

    suspend fun updateGroupMemberMedication(href: String, userMedication: UserMedication): ApiResult<Unit>
}
