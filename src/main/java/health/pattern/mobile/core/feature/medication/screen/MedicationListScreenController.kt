/*
 * Default methods for a medication list screen. They fetch the group member's medications on
 * `scope`, cache them in `userMedications`, and write Loading, Error or Content states into the
 * top `uiState.stack` entry. Each write first checks that the top entry's content is a list state
 * and then reports the new state through `onTopContentStateChange`. `loadUserMedications` installs
 * a Content state before calling `refreshUserMedicationsDisplay`, which fills sections only when
 * Content is already on top. `selectUserMedication` pushes an edit screen, and while it sits on
 * top every list update here leaves the stack untouched.
 */
package health.pattern.mobile.core.feature.medication.screen

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.medication.MedicationFrequency
import health.pattern.mobile.core.model.medication.UserMedication
import health.pattern.mobile.core.model.medication.UserMedicationSource
import health.pattern.mobile.core.model.medication.UserMedicationStatus
import health.pattern.mobile.core.model.ui.getUserFacingString
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.ui.NavigationItemState
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Implementers supply storage for `userMedications` and the platform-specific
 * `determineHealthKitState`, and the rest are default methods built on them.
 */
interface MedicationListScreenController : MedicationEditScreenController {

    /**
     * Holds the last fetched list for filtering and lookup by uuid; a failed load sets it to
     * empty.
     */
    var userMedications: List<UserMedication>

    fun loadUserMedications() {
        // The property is copied into a local `val` so the null check smart-casts it, and the
        // coroutine below captures that same non-null value.
        val groupMemberHref = groupMemberHref
        if (groupMemberHref == null) {
            // Without a group member there is nothing to fetch, so a list screen on top shows
            // Error; any other screen on top is left unchanged.
            uiState.stack.lastIndex.takeIf { it >= 0 }?.let { stackIndex ->
                val item = uiState.stack[stackIndex]
                if (item.contentState is MedicationListScreenState) {
                    val newState = MedicationListScreenState.Error
                    uiState.stack[stackIndex] = item.copy(contentState = newState)
                    uiState.onTopContentStateChange(newState)
                }
            }
            return
        }

        // Set an empty loading state if there are no user medications; keep it for updates.
        if (userMedications.isEmpty()) {
            uiState.stack.lastIndex.takeIf { it >= 0 }?.let { stackIndex ->
                val item = uiState.stack[stackIndex]
                if (item.contentState is MedicationListScreenState) {
                    val newState = MedicationListScreenState.Loading
                    uiState.stack[stackIndex] = item.copy(contentState = newState)
                    uiState.onTopContentStateChange(newState)
                }
            }
        }

        // Without cancellation, the coroutine finishes both network and health-kit work before
        // touching state.
        scope.launch {
            val result = apiClient.groupMemberMedications(groupMemberHref)
            // If the scope was cancelled while the fetch was suspended, this throws, so a stale
            // result never overwrites state.
            ensureActive()

            // Health-kit state is resolved after the fetch whatever its outcome, though only the
            // success branch uses it.
            val healthKitState = determineHealthKitState()
            ensureActive()

            when (result) {
                is ApiResult.Success -> {
                    // A successful load resets the list to the active tab with no sections, and
                    // `refreshUserMedicationsDisplay` then fills the sections from the new cache.
                    userMedications = result.data
                    uiState.stack.lastIndex.takeIf { it >= 0 }?.let { stackIndex ->
                        val item = uiState.stack[stackIndex]
                        if (item.contentState is MedicationListScreenState) {
                            val newState = MedicationListScreenState.Content(
                                tabItems = listOf(
                                    Strings.Medication.List.Filter.active,
                                    Strings.Medication.List.Filter.inactive,
                                ),
                                selectedTabIndex = 0,
                                sections = emptyList(),
                                healthKitState = healthKitState,
                            )
                            uiState.stack[stackIndex] = item.copy(contentState = newState)
                            uiState.onTopContentStateChange(newState)
                        }
                    }
                    refreshUserMedicationsDisplay()
                }
                is ApiResult.AnyError -> {
                    defaultLogger?.log(this@MedicationListScreenController, LogLevel.Error, "Could not load user medications", result.error)
                    // Clearing the cache means the next load starts from the Loading state again.
                    userMedications = emptyList()
                    uiState.stack.lastIndex.takeIf { it >= 0 }?.let { stackIndex ->
                        val item = uiState.stack[stackIndex]
                        if (item.contentState is MedicationListScreenState) {
                            val newState = MedicationListScreenState.Error
                            uiState.stack[stackIndex] = item.copy(contentState = newState)
                            uiState.onTopContentStateChange(newState)
                        }
                    }
                }
            }
        }
    }

    suspend fun determineHealthKitState(): MedicationListScreenState.Content.HealthKitState

    /**
     * Only a Content state takes the new value; during Loading or Error the call is dropped.
     */
    fun setHealthKitState(state: MedicationListScreenState.Content.HealthKitState) {
        uiState.stack.lastIndex.takeIf { it >= 0 }?.let { stackIndex ->
            val item = uiState.stack[stackIndex]
            (item.contentState as? MedicationListScreenState.Content)?.let {
                val newState = it.copy(healthKitState = state)
                uiState.stack[stackIndex] = item.copy(contentState = newState)
                uiState.onTopContentStateChange(newState)
            }
        }
    }

    /**
     * The index is stored as given; `refreshUserMedicationsDisplay` treats 0 as the active tab and
     * any other value as the inactive one.
     */
    fun setSelectedMedicationListTab(index: Int) {
        uiState.stack.lastIndex.takeIf { it >= 0 }?.let { stackIndex ->
            val item = uiState.stack[stackIndex]
            (item.contentState as? MedicationListScreenState.Content)?.let {
                val newState = it.copy(selectedTabIndex = index)
                uiState.stack[stackIndex] = item.copy(contentState = newState)
                uiState.onTopContentStateChange(newState)
            }
        }
        refreshUserMedicationsDisplay()
    }

    private fun refreshUserMedicationsDisplay() {
        // Returns early unless the top entry holds Content, so the method is safe to call while
        // the list is still loading.
        val displayedAsActive = uiState.stack.lastIndex.takeIf { it >= 0 }
            ?.let { uiState.stack[it].contentState as? MedicationListScreenState.Content }
            ?.let {
                it.selectedTabIndex == 0
            } ?: return

        // Example: for medications with statuses active, active and one other known status, tab 0
        // lists two and tab 1 lists one; a status that does not match active lands on tab 1.
        val filteredUserMedications = userMedications.filter {
            if (displayedAsActive) {
                it.status.matches(UserMedicationStatus.active)
            } else {
                !it.status.matches(UserMedicationStatus.active)
            }
        }

        // Pattern-sourced medications get their own section and all remaining sources are grouped
        // by `sourceName` below.
        val patternFilteredUserMedications = filteredUserMedications.filter { it.source.matches(UserMedicationSource.pattern) }
        val otherFilteredUserMedications = filteredUserMedications.filter { !it.source.matches(UserMedicationSource.pattern) }

        // Keys sort in natural order with the null group at the end. For example, source names
        // "B", null and "A" give sections "A", "B" and then the "other" section, with each keeping
        // the medications' original order.
        val groupedUserMedications = otherFilteredUserMedications
            .groupBy { it.sourceName }
            .entries
            .sortedWith(compareBy(nullsLast()) { it.key }) // Alphabetical sort, null last
            .map {
                val sourceAbbreviation = it.key
                val sectionName = sourceAbbreviation?.let { sourceAbbreviation -> StringResource.forString(sourceAbbreviation) }
                    ?: Strings.Medication.List.Section.other
                MedicationListScreenState.Content.SectionState(sectionName, it.value.map {
                    medicationRowFromUserMedication(it)
                })
            }

        // Kept as a list so it can be prepended with `+`, whether it ends up empty or holds one
        // section.
        val patternSection = mutableListOf<MedicationListScreenState.Content.SectionState>()
        if (patternFilteredUserMedications.isNotEmpty()) {
            // Don't name the pattern section if it's the only section
            val sectionName = if (groupedUserMedications.isNotEmpty()) {
                Strings.Medication.List.Section.pattern
            } else {
                StringResource.forString("")
            }
            patternSection.add(MedicationListScreenState.Content.SectionState(sectionName, patternFilteredUserMedications.map {
                medicationRowFromUserMedication(it)
            }))
        }

        uiState.stack.lastIndex.takeIf { it >= 0 }?.let { stackIndex ->
            val item = uiState.stack[stackIndex]
            (item.contentState as? MedicationListScreenState.Content)?.let {
                // Sections are ordered with the pattern section first, then the sorted source
                // sections.
                val newState = it.copy(sections = patternSection + groupedUserMedications)
                uiState.stack[stackIndex] = item.copy(contentState = newState)
                uiState.onTopContentStateChange(newState)
            }
        }
    }

    private fun medicationRowFromUserMedication(userMedication: UserMedication): MedicationRowState {
        val medication = userMedication.medication
        val medicationTitle = medication?.displayName?.let { StringResource.forString(it) } ?: Strings.Medication.unspecified
        val userMedicationStatus = userMedication.status.knownOrNull

        // The first matching branch wins. A known non-active status outranks any schedule text,
        // and a FHIR medication without a schedule shows unscheduled even when its frequency is
        // as-needed.
        val secondaryText = when {
            userMedicationStatus != null && userMedicationStatus != UserMedicationStatus.active -> userMedicationStatus.getUserFacingString()
            userMedication.source.matches(UserMedicationSource.fhir) && userMedication.schedule == null -> Strings.Medication.unscheduled
            // A schedule whose description is null yields no secondary text, and the later
            // branches are not tried.
            userMedication.schedule != null -> userMedication.schedule?.description?.let { StringResource.forString(it) }
            userMedication.frequency.matches(MedicationFrequency.asNeeded) -> MedicationFrequency.asNeeded.getUserFacingString()
            userMedication.instructions != null -> userMedication.instructions?.let { StringResource.forString(it) }
            else -> null
        }

        // The theme resolves the image and color together from the dose form and the user's chosen
        // pill color and shape.
        val (pillImage, pillColor) = theme.pillImage(
            hsDoseForm = medication?.hsDoseForm,
            pillColor = userMedication.pillColor,
            pillShape = userMedication.pillShape,
        )

        return MedicationRowState(
            userMedication.uuid,
            pillImage,
            pillColor,
            medicationTitle,
            secondaryText,
        )
    }

    /**
     * An unknown id does nothing.
     */
    fun selectUserMedication(id: String) {
        val userMedication = userMedications.firstOrNull { it.uuid == id } ?: return
        // The saved state is prepared before the initial edit state is created, and the returned
        // pair supplies the navigation item's first argument and its content state.
        prepareSavedStateForUserMedication(userMedication)

        val initialEditState = createInitialMedicationEditScreenState()
        val navigationItem = NavigationItemState(initialEditState.first, contentState = initialEditState.second)

        // Pushing makes the edit screen the top entry, so the list-state updates above skip the
        // stack until it is popped.
        uiState.push(navigationItem)
    }

}
