/*
 * Creates a new group member medication or updates an existing one through the API. On success it
 * sets a dialog through modifyDialog and pops the UI back to the root. On failure it logs the
 * error and shows SaveError without navigating.
 */
package health.pattern.mobile.core.medication.screen

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.medication.UserMedication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal suspend fun MedicationEditScreenController.saveUserMedication(
    scope: CoroutineScope,
    isNewMedication: Boolean,
    userMedication: UserMedication
) {
    val result = if (isNewMedication) {
        // New medications are posted under groupMemberHref, which must be set by now.
        // requireNotNull throws IllegalArgumentException if it is null.
        apiClient.createGroupMemberMedication(requireNotNull(groupMemberHref), userMedication)
    } else {
        apiClient.updateGroupMemberMedication(userMedication.href, userMedication)
    }

    // Stops here if the scope was cancelled while the request ran, so no dialog or navigation
    // change follows.
    scope.ensureActive()

    when (result) {
        is ApiResult.Success -> {
            // A new medication with a schedule yields ScheduledMedicationAdded, and one without a
            // schedule yields UnscheduledMedicationAdded. An edit always yields null, whatever its
            // schedule.
            val dialog = if (isNewMedication) {
                if (userMedication.schedule != null) {
                    MedicationsScreenDialog.ScheduledMedicationAdded
                } else {
                    MedicationsScreenDialog.UnscheduledMedicationAdded
                }
            } else {
                null
            }

            modifyDialog(dialog)

            uiState.popToRoot()
        }

        is ApiResult.AnyError -> {
            defaultLogger?.log(this, LogLevel.Error, "Could not save user medication", result.error)

            modifyDialog(MedicationsScreenDialog.SaveError)
        }
    }
}
