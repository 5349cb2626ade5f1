/*
 * Joins the list, search and edit medication screen controllers in one platform view model that
 * holds the state they share: the running search job, the loaded medications, the user's
 * medications, the variations and a pending dose schedule time. Its coroutine scope is the view
 * model's own scope.
 */
package health.pattern.mobile.core.feature.medication.controller

import health.pattern.mobile.core.feature.medication.screen.MedicationEditScreenController
import health.pattern.mobile.core.feature.medication.screen.MedicationListScreenController
import health.pattern.mobile.core.feature.medication.screen.MedicationListScreenState
import health.pattern.mobile.core.feature.medication.screen.MedicationSearchScreenController
import health.pattern.mobile.core.model.medication.Medication
import health.pattern.mobile.core.model.medication.UserMedication
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.ui.NavigationItemState
import health.pattern.mobile.core.ui.PlatformViewModel
import health.pattern.mobile.core.ui.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.threeten.bp.LocalTime

public abstract class MedicationsViewModel : PlatformViewModel(), MedicationsController,
    MedicationListScreenController,
    MedicationSearchScreenController,
    MedicationEditScreenController {
    /**
     * Cancelled when the view model is cleared, so a search that is still running does not outlive
     * it.
     */
    override var currentSearch: Job? = null
    override var medications: List<Medication> = emptyList()
    override var userMedications: List<UserMedication> = emptyList()
    override var variations: List<Medication>? = null
    override var doseScheduleTimeToSet: Int? = null

    public override var onShowTimePicker: ((LocalTime) -> Unit)? = null

    override val scope: CoroutineScope
        get() = viewModelScope

    override fun onCleared() {
        super.onCleared()
        currentSearch?.cancel()
    }

    public fun setInitialState() {
        // Replaces the whole navigation stack with one list screen entry in the Loading state,
        // which drops any screens pushed before.
        uiState.replace(
            listOf(
                NavigationItemState(
                    title = Strings.Medication.List.title,
                    contentState = MedicationListScreenState.Loading
                )
            ),
            forward = true
        )
    }
}
