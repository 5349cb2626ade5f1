/*
 * Fetches the medication variations for a group RxCUI and passes them, with the medication, to
 * variationsLoaded. An API error is logged and becomes an empty list, so the controller still gets
 * called.
 */
package health.pattern.mobile.core.medication.screen

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.medication.Medication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal suspend fun MedicationEditScreenController.loadVariations(scope: CoroutineScope, groupRxcui: String, medication: Medication) {
    val result = apiClient.medicationVariations(groupRxcui)

    // Throws CancellationException if the scope was cancelled during the request, so a late result
    // never reaches the controller.
    scope.ensureActive()

    val variations = when (result) {
        is ApiResult.Success -> result.data

        is ApiResult.AnyError -> {
            defaultLogger?.log(this, LogLevel.Error, "Could not load variations", result.error)

            emptyList()
        }
    }

    variationsLoaded(medication, variations)
}
