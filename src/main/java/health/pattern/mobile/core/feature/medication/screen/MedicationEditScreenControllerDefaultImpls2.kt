/*
 * Saves a user medication by creating it for the group member when it is new, or by updating it at
 * its own href otherwise. On success it picks a dialog and returns to the root screen. On failure
 * it shows a save error and stays on the current screen.
 */
package health.pattern.mobile.core.feature.medication.screen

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
        // requireNotNull throws IllegalArgumentException when groupMemberHref is null, so creating
        // a medication needs a known group member.
        apiClient.createGroupMemberMedication(requireNotNull(groupMemberHref), userMedication)
    } else {
        apiClient.updateGroupMemberMedication(href = userMedication.href, userMedication)
    }
    scope.ensureActive()
    when (result) {
        is ApiResult.Success -> {
            // A new medication with a schedule shows ScheduledMedicationAdded, a new one without a
            // schedule shows UnscheduledMedicationAdded, and an edit shows no dialog.
            val dialog = if (isNewMedication) {
                if (userMedication.schedule != null) {
                    MedicationsScreenDialog.ScheduledMedicationAdded
                } else {
                    MedicationsScreenDialog.UnscheduledMedicationAdded
                }
            } else {
                null
            }

            modifyDialog(
                dialog = dialog
            )
            uiState.popToRoot()
        }
        is ApiResult.AnyError -> {
            defaultLogger?.log(
                controller = this,
                level = LogLevel.Error,
                message = "Could not save user medication",
                throwable = result.error
            )

            modifyDialog(
                dialog = MedicationsScreenDialog.SaveError
            )
        }
    }
}
