/*
 * Sends an edited user medication to the href of the original one. On success it clears any dialog
 * and returns to the root screen. On failure it logs the error and shows a save error.
 */
package health.pattern.mobile.core.feature.medication.screen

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
    val result = apiClient.updateGroupMemberMedication(
        href = userMedication.href,
        medication = updatedUserMedication
    )
    // Stops here if the scope was cancelled while the request ran, so no dialog or navigation
    // change follows a cancelled save.
    scope.ensureActive()
    when (result) {
        is ApiResult.Success -> {
            modifyDialog(
                dialog = null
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
