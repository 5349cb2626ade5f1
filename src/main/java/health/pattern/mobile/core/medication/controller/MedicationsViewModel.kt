/*
 * Abstract view model that implements the medication controller and the list, search and edit
 * screen controller interfaces together, so all three share the state held here: the running
 * search job, the time picker callback, the medication lists and the coroutine scope. Subclasses
 * supply the platform side. setInitialState resets navigation to the list screen in its Loading
 * state, and onCleared stops any search left running.
 */
package health.pattern.mobile.core.medication.controller

import health.pattern.mobile.core.medication.screen.MedicationEditScreenController
import health.pattern.mobile.core.medication.screen.MedicationListScreenController
import health.pattern.mobile.core.medication.screen.MedicationListScreenState
import health.pattern.mobile.core.medication.screen.MedicationSearchScreenController
import health.pattern.mobile.core.model.medication.Medication
import health.pattern.mobile.core.model.medication.UserMedication
import health.pattern.mobile.core.ui.NavigationItemState
import health.pattern.mobile.core.ui.PlatformViewModel
import health.pattern.mobile.core.ui.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.threeten.bp.LocalTime

abstract class MedicationsViewModel : PlatformViewModel(),
    MedicationsController,
    MedicationListScreenController,
    MedicationSearchScreenController,
    MedicationEditScreenController {
    /**
     * Holds the latest search job so onCleared can cancel it; it stays null until a search is
     * assigned.
     */
    override var currentSearch: Job? = null

    override var onShowTimePicker: ((LocalTime) -> Unit)? = null
    override var doseScheduleTimeToSet: Int? = null

    override var variations: List<Medication>? = null

    override var userMedications: List<UserMedication> = emptyList()

    override var medications: List<Medication> = emptyList()

    override val scope: CoroutineScope get() = viewModelScope

    public override fun onCleared() {
        super.onCleared()
        currentSearch?.cancel()
    }

    fun setInitialState() {
        // Replaces the whole navigation stack with one list entry, so any screens shown before are
        // dropped.
        uiState.replace(
            listOf(
                NavigationItemState(
                    title = strings.list.title,
                    contentState = MedicationListScreenState.Loading,
                )
            ),
            forward = true,
        )
    }
}
