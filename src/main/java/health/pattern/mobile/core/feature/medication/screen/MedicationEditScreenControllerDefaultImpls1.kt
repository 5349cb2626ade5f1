/*
 * Loads the variations of a medication group from the API and hands them, together with the
 * medication, to variationsLoaded.
 */
package health.pattern.mobile.core.feature.medication.screen

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.medication.Medication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal suspend fun MedicationEditScreenController.loadVariations(
    scope: CoroutineScope,
    groupRxcui: String,
    medication: Medication
) {
    val updatedVariations = when (
        val result = apiClient.medicationVariations(groupRxcui)
    ) {
        is ApiResult.Success -> result.data
        is ApiResult.AnyError -> {
            // A failed request is logged and treated as having no variations, so variationsLoaded
            // still runs with an empty list.
            defaultLogger?.log(this, LogLevel.Error, "Could not load variations", result.error)
            emptyList()
        }
    }
    // Throws CancellationException if the scope was cancelled during the request, so a stale
    // result never reaches variationsLoaded.
    scope.ensureActive()

    variationsLoaded(
        medication = medication,
        variations = updatedVariations
    )
}
