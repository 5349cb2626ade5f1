/*
 * Runs a throttled medication search and opens an edit screen for a chosen result, using default
 * methods that work on the navigation stack in uiState. setSearchQuery updates the top stack
 * entry's search state right away, then launches a coroutine on scope that waits, calls apiClient
 * and writes rows or an error message back to that entry. The raw results are kept in medications,
 * in the same order as the rows, so that selectMedication can turn a row index into a Medication.
 * Only one search job is meant to be live: each new query cancels the previous one.
 */
package health.pattern.mobile.core.medication.screen

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.medication.Medication
import health.pattern.mobile.core.ui.NavigationItemState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

interface MedicationSearchScreenController : MedicationEditScreenController {
    var currentSearch: Job?
    var medications: List<Medication>

    /**
     * An index outside the stored results is ignored through getOrNull, so nothing is pushed.
     */
    fun selectMedication(index: Int) {
        val selectedMedication = medications.getOrNull(index) ?: return
        prepareSavedStateForMedication(selectedMedication)

        val (editMedicationScreenTitle, editMedicationScreenState) =
            createInitialMedicationEditScreenState()

        uiState.push(
            NavigationItemState(
                editMedicationScreenTitle,
                contentState = editMedicationScreenState
            )
        )
    }

    fun setSearchQuery(query: String) {
        // Does nothing unless the top entry of the stack holds a search state; that state's
        // current rows are reused while the new search runs.
        val searchState = uiState.stack.lastIndex.let { if (it >= 0) uiState.stack[it].contentState else null } as? MedicationSearchScreenState ?: return

        // Cancelling the pending job means only the latest query can reach the API or update the
        // screen.
        currentSearch?.cancel()

        // A blank query clears the rows and shows the start-typing prompt without sending any
        // request.
        if (query.isBlank()) {
            uiState.stack.lastIndex.let {
                if (it >= 0) {
                    val item = uiState.stack[it]
                    (item.contentState as? MedicationSearchScreenState)?.copy(
                        query = query,
                        medications = listOf(),
                        noMedicationsMessage = strings.search.startTyping
                    )?.let { newState ->
                        uiState.stack[it] = item.copy(contentState = newState)
                        // The entry is replaced with a copy rather than changed in place, and then
                        // the top-content listener is told about the new state.
                        uiState.onTopContentStateChange(newState)
                    }
                }
            }
        } else {
            // A non-blank query keeps the earlier rows visible and switches the message to
            // searching.
            uiState.stack.lastIndex.let {
                if (it >= 0) {
                    val item = uiState.stack[it]
                    (item.contentState as? MedicationSearchScreenState)?.copy(
                        query = query,
                        medications = searchState.medications,
                        noMedicationsMessage = strings.search.searching
                    )?.let { newState ->
                        uiState.stack[it] = item.copy(contentState = newState)
                        uiState.onTopContentStateChange(newState)
                    }
                }
            }

            currentSearch = scope.launch {
                // Throttle: a newer query cancels this job while it waits
                delay(SEARCH_THROTTLE_INTERVAL)
                ensureActive()

                val response = apiClient.medications(query.trim(), MAX_RESULTS)
                // If a newer query cancelled this job during the request, the response is dropped
                // here so stale results never replace newer ones.
                ensureActive()

                uiState.stack.lastIndex.let {
                    if (it < 0) return@launch

                    // The top entry is read again because the stack may have changed during the
                    // request; if it is no longer a search state, the result is discarded.
                    val item = uiState.stack[it]
                    (item.contentState as? MedicationSearchScreenState)?.let { state ->
                        when (response) {
                            is ApiResult.AnyError -> {
                                defaultLogger?.log(
                                    this@MedicationSearchScreenController,
                                    LogLevel.Error,
                                    "Could not load medications",
                                    response.error
                                )

                                state.copy(
                                    medications = listOf(),
                                    noMedicationsMessage = strings.search.error
                                )
                            }

                            is ApiResult.Success -> {
                                // The raw list is stored so that row index i maps to
                                // medications[i] in selectMedication.
                                medications = response.data
                                val medications = response.data.map { medicationRowFromMedication(it) }
                                state.copy(
                                    medications = medications,
                                    noMedicationsMessage = strings.search.noResults
                                )
                            }
                        }
                    }?.let { newState ->
                        uiState.stack[it] = item.copy(contentState = newState)
                        uiState.onTopContentStateChange(newState)
                    }
                }
            }
        }
    }

    /**
     * The row id is the rxcui, or the href when the rxcui is null; a null display name falls back
     * to strings.unspecified.
     */
    private fun medicationRowFromMedication(medication: Medication): MedicationRowState {
        val name = medication.displayName?.let { strings.nonLocalized(it) } ?: strings.unspecified
        val (pillImage, pillColor) = theme.pillImage(medication.hsDoseForm, medication.pillColor, medication.pillShape)
        return MedicationRowState(medication.rxcui ?: medication.href, pillImage, pillColor, name, null)
    }

    companion object {
        /**
         * The query is trimmed and at most 20 results are requested; the search starts 200 ms
         * after the last keystroke.
         */
        private const val MAX_RESULTS = 20
        private const val SEARCH_THROTTLE_INTERVAL = 200L
    }
}
