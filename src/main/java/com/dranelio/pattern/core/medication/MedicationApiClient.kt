/*
 * Adapts the app's PatternService to the core medication API interface by forwarding every call
 * unchanged and returning the service's ApiResult as is. The reads cover search, a single lookup
 * by rxcui, variations and a group member's medications. The writes create or update a group
 * member's medication.
 */
package com.dranelio.pattern.core.medication

import com.dranelio.pattern.network.PatternService

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.model.medication.Medication
import health.pattern.mobile.core.model.medication.UserMedication
import health.pattern.mobile.core.medication.api.MedicationApiClient as CoreMedicationApiClient
import com.dranelio.pattern.model.medication.UserMedication as PatternUserMedication

class MedicationApiClient(val patternService: PatternService) : CoreMedicationApiClient {

    override suspend fun medications(query: String, limit: Int): ApiResult<List<Medication>> =
        patternService.medications(query, limit)

    override suspend fun medication(rxcui: String): ApiResult<Medication> =
        patternService.medication(rxcui)

    override suspend fun medicationVariations(rxcui: String): ApiResult<List<Medication>> =
        patternService.medicationVariations(rxcui)

    override suspend fun groupMemberMedications(groupMemberHref: String): ApiResult<List<UserMedication>> =
        patternService.groupMemberMedications(groupMemberHref)

    /**
     * Both write methods cast the core UserMedication to the app's own UserMedication type, so
     * callers must pass that subtype. Any other implementation throws ClassCastException before
     * the service is called.
     */
    override suspend fun createGroupMemberMedication(
        groupMemberHref: String,
        userMedication: UserMedication,
    ): ApiResult<Unit> = patternService.createGroupMemberMedication(groupMemberHref, userMedication as PatternUserMedication)

    override suspend fun updateGroupMemberMedication(
        href: String,
        userMedication: UserMedication,
    ): ApiResult<Unit> = patternService.updateGroupMemberMedication(href, userMedication as PatternUserMedication)
}
