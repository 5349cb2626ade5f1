/*
 * Sends an edited copy of a user medication to the API. On success it passes null to modifyDialog
 * and pops the UI to the root. On failure it logs the error and shows SaveError while staying on
 * the screen.
 */
package health.pattern.mobile.core.medication.screen

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.medication.UserMedication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal suspend fun MedicationEditScreenController.updateUserMedication(
    scope: CoroutineScope,
    userMedication: UserMedication,
    updatedUserMedication: UserMedication
) {
    // The target href comes from the original userMedication, not from updatedUserMedication.
    val result = apiClient.updateGroupMemberMedication(userMedication.href, updatedUserMedication)

    // Abandons the result if the scope was cancelled during the request.
    scope.ensureActive()

    when (result) {
        is ApiResult.Success -> {
            modifyDialog(null)

            uiState.popToRoot()
        }

        is ApiResult.AnyError -> {
            defaultLogger?.log(this, LogLevel.Error, "Could not save user medication", result.error)

            modifyDialog(MedicationsScreenDialog.SaveError)
        }
    }
}
