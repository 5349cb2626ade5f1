/*
 * Runs a medication search screen that sits on top of the shared navigation stack. setSearchQuery
 * cancels any pending search and puts an interim message into the top MedicationSearchScreenState.
 * It then launches a throttled lookup whose result replaces that state. selectMedication turns a
 * tapped row into a pushed edit screen by reading the raw results kept in medications, which line
 * up by index with the rows built from them. Every update replaces the top stack entry and then
 * calls onTopContentStateChange with the new state.
 */
package health.pattern.mobile.core.feature.medication.screen

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.medication.Medication
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.ui.NavigationItemState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

interface MedicationSearchScreenController : MedicationEditScreenController {

    /**
     * Raw Medication objects from the last successful search, in the same order as the displayed
     * rows; only the success branch of a search assigns it.
     */
    var medications: List<Medication>

    /**
     * The pending search coroutine, kept so the next query can cancel it before it writes results
     * for an older query.
     */
    var currentSearch: Job?

    /**
     * Selects the medication at [index] in the search results and opens the edit screen for it.
     */
    fun selectMedication(index: Int) {
        // An index out of range, such as 5 when there are three results, returns without
        // navigating.
        val medication = medications.getOrNull(index) ?: return
        prepareSavedStateForMedication(medication)
        val (title, contentState) = createInitialMedicationEditScreenState()
        uiState.push(
            item = NavigationItemState(
                title,
                contentState = contentState
            )
        )
    }

    /**
     * Executes a search for [query] and updates the screen's state to display its results.
     */
    fun setSearchQuery(query: String) {
        // Does nothing unless the top stack entry is a search screen; an empty stack gives
        // lastIndex -1, which takeIf rejects.
        val state = uiState.stack.lastIndex.takeIf {
            it >= 0
        }?.let { index ->
            uiState.stack[index].contentState
        } as? MedicationSearchScreenState ?: return

        // Cancel the current search.
        currentSearch?.cancel()

        // A blank query such as "   " skips the API entirely and resets the screen to its
        // start-typing message.
        if (query.isNotBlank()) {
            // Show `Searching…` while the search runs.
            uiState.stack.lastIndex.takeIf {
                it >= 0
            }?.let { index ->
                val item = uiState.stack[index]
                (item.contentState as? MedicationSearchScreenState)?.let { contentState ->
                    val updatedState = contentState.copy(
                        query = query,
                        medications = state.medications,
                        noMedicationsMessage = Strings.Common.Progress.searching
                    )
                    // Replaces the top entry with a copy rather than mutating it, so the query,
                    // the old rows and the searching message all appear together.
                    uiState.stack[index] = item.copy(contentState = updatedState)
                    uiState.onTopContentStateChange(updatedState)
                }
            }

            // Start a new search.
            currentSearch = scope.launch {
                // Typing "a", "as", "asp" less than 200 ms apart cancels each earlier job during
                // this delay, so only "asp" reaches the API.
                delay(SEARCH_THROTTLE_INTERVAL)
                // Throws if a newer query cancelled this job during the delay, so the request is
                // never sent.
                ensureActive()
                // Only the request uses the trimmed text; the state keeps the query exactly as
                // typed.
                val search = query.trim()
                val result = apiClient.medications(search, MAX_RESULTS)
                // Checked again after the request so a cancelled search cannot overwrite state
                // from a newer query.
                ensureActive()
                // Reads the stack again because it may have changed while the request ran; if a
                // non-search screen is now on top, the result is dropped.
                uiState.stack.lastIndex.takeIf {
                    it >= 0
                }?.let { index ->
                    val item = uiState.stack[index]
                    (item.contentState as? MedicationSearchScreenState)?.let { contentState ->
                        val updatedState = when (result) {
                            is ApiResult.Success -> {
                                // Stored alongside the rows built from the same list, so a row
                                // index passed to selectMedication finds its Medication.
                                medications = result.data
                                contentState.copy(
                                    medications = result.data.map { medication ->
                                        medicationRowFromMedication(medication)
                                    },
                                    noMedicationsMessage = Strings.Medication.Search.noResults
                                )
                            }
                            is ApiResult.AnyError -> {
                                defaultLogger?.log(
                                    source = this@MedicationSearchScreenController,
                                    level = LogLevel.Error,
                                    message = "Could not load medications",
                                    error = result.error
                                )
                                // On failure the screen shows no rows and the error message
                                // instead of the no-results message.
                                contentState.copy(
                                    medications = emptyList(),
                                    noMedicationsMessage = Strings.Medication.Search.error
                                )
                            }
                        }
                        uiState.stack[index] = item.copy(contentState = updatedState)
                        uiState.onTopContentStateChange(updatedState)
                    }
                }
            }
        } else {
            // Remove search results.
            uiState.stack.lastIndex.takeIf {
                it >= 0
            }?.let { index ->
                val item = uiState.stack[index]
                (item.contentState as? MedicationSearchScreenState)?.let { contentState ->
                    val updatedState = contentState.copy(
                        query = query,
                        medications = emptyList(),
                        noMedicationsMessage = Strings.Medication.Search.startTyping
                    )
                    uiState.stack[index] = item.copy(contentState = updatedState)
                    uiState.onTopContentStateChange(updatedState)
                }
            }
        }
    }

    // Create a MedicationRowState from a Medication
    private fun medicationRowFromMedication(medication: Medication): MedicationRowState {
        // Create resources for name, pill image and pill color
        val name = medication.displayName?.let { StringResource.forString(it) } ?: Strings.Medication.unspecified
        // Pill image and tint come from the theme, based on dose form, color and shape.
        val (imageResource, colorResource) = theme.pillImage(
            form = medication.hsDoseForm,
            color = medication.pillColor,
            shape = medication.pillShape
        )
        return MedicationRowState(
            id = medication.rxcui,
            pillImage = imageResource,
            pillTint = colorResource,
            name = name,
            timeOfDay = null
        )
    }

    companion object {
        /**
         * Limit passed to the API for each search.
         */
        private const val MAX_RESULTS = 20

        private const val SEARCH_THROTTLE_INTERVAL = 200L
    }
}
