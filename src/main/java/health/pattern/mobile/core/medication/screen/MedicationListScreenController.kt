/*
 * Loads a group member's medications through the API client and turns them into the list screen's
 * UI state: first Loading or Error, then a Content state with two tabs and rows grouped into
 * sections. The fetched list is kept in userMedications, so switching tabs and selecting a row
 * reuse it without another request. refreshUserMedicationsDisplay returns early unless the top
 * state is Content, so loadUserMedications sets Content before calling it. Selecting a row
 * prepares saved state and pushes the edit screen built by the inherited edit controller.
 */
package health.pattern.mobile.core.medication.screen

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.medication.MedicationFrequency
import health.pattern.mobile.core.model.medication.UserMedication
import health.pattern.mobile.core.model.medication.UserMedicationSource
import health.pattern.mobile.core.model.medication.UserMedicationStatus
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.ui.NavigationItemState
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

interface MedicationListScreenController: MedicationEditScreenController {
  var userMedications: List<UserMedication>

  suspend fun determineHealthKitState(): MedicationListScreenState.Content.HealthKitState

  fun loadUserMedications() {
    // Without a member href the screen goes straight to Error and no request is made.
    val memberHref =  groupMemberHref ?: run {
      uiState.modifyTopContentState<MedicationListScreenState> {
        MedicationListScreenState.Error
      }
      return
    }

    // Loading is shown only when nothing is cached, so a reload keeps the current list visible
    // while the request runs.
    if (userMedications.isEmpty()) {
      uiState.modifyTopContentState<MedicationListScreenState> {
        MedicationListScreenState.Loading
      }
    }

    scope.launch {
      val medsResult = apiClient.groupMemberMedications(memberHref)
      // Each ensureActive after a suspend point stops the coroutine before it writes state if the
      // scope was cancelled in the meantime.
      ensureActive()
      val healthKitState = determineHealthKitState()
      ensureActive()
      when (medsResult) {
        is ApiResult.Success -> {
          userMedications = medsResult.data
          uiState.modifyTopContentState<MedicationListScreenState> {
            // Tab 0 is active and tab 1 is inactive; sections start empty and are filled by the
            // refresh call below.
            MedicationListScreenState.Content(
              listOf(strings.list.active, strings.list.inactive),
              0,
              listOf(),
              healthKitState
            )
          }
          refreshUserMedicationsDisplay()
        }

        is ApiResult.AnyError -> {
          defaultLogger?.log(this@MedicationListScreenController, LogLevel.Error, "Could not load user medications", medsResult.error)
          // The cache is cleared so a later reload shows Loading again.
          userMedications = listOf()
          uiState.modifyTopContentState<MedicationListScreenState> {
            MedicationListScreenState.Error
          }
        }
      }
    }
  }

  fun selectUserMedication(id: String) {
    // An id that matches no cached medication is ignored.
    val med = userMedications.firstOrNull { it.uuid == id } ?: return
    prepareSavedStateForUserMedication(med)
    val (type, state) = createInitialMedicationEditScreenState()
    uiState.push(NavigationItemState(
      type,
      contentState = state
    ))
  }

  fun setHealthKitState(state: MedicationListScreenState.Content.HealthKitState) {
    uiState.modifyTopContentState<MedicationListScreenState.Content> {
      copy(healthKitState = state)
    }
  }

  fun setSelectedMedicationListTab(index: Int) {
    uiState.modifyTopContentState<MedicationListScreenState.Content> {
      copy(selectedTabIndex = index)
    }
    // The sections are rebuilt because which medications appear depends on the selected tab.
    refreshUserMedicationsDisplay()
  }

  private fun refreshUserMedicationsDisplay() {
    val state = uiState.topContentState<MedicationListScreenState.Content>() ?: return
    // Any index other than 0 shows every medication whose status does not match active, including
    // unrecognised statuses.
    val isShowingActiveMeds = state.selectedTabIndex == 0
    val displayedMeds = userMedications.filter {
      if (isShowingActiveMeds) {
        it.status.matches(UserMedicationStatus.active)
      } else {
        !it.status.matches(UserMedicationStatus.active)
      }
    }
    // Pattern-sourced medications get their own leading section, and the rest are grouped by
    // sourceName; sources "B", "A" and null give sections pattern, A, B, other.
    val patientGeneratedMeds = displayedMeds.filter { it.source.matches(UserMedicationSource.pattern) }
    val medsBySource = displayedMeds.filter {
      !it.source.matches(UserMedicationSource.pattern)
    }.groupBy { it.sourceName }
    // Medications without a source name end up in the trailing "other" section
    var sections = medsBySource.keys.sortedWith(nullsLast(naturalOrder())).map { sourceName ->
      MedicationListScreenState.Content.SectionState(
        sourceName?.let { strings.nonLocalized(it) } ?: strings.list.otherSection,
        medsBySource[sourceName]?.map { medicationRowFromUserMedication(it) } ?: listOf(),
      )
    }
    // When the pattern section would be the only one, it gets an empty heading.
    val patientGeneratedSection = if (patientGeneratedMeds.isNotEmpty()) MedicationListScreenState.Content.SectionState(
      if (sections.isNotEmpty()) strings.list.patternSection else strings.nonLocalized(""),
      patientGeneratedMeds.map { medicationRowFromUserMedication(it) },
    ) else null
    if (patientGeneratedSection != null) {
      sections = listOf(patientGeneratedSection) + sections
    }
    uiState.modifyTopContentState<MedicationListScreenState.Content> {
      copy(sections = sections)
    }
  }

  private fun medicationRowFromUserMedication(userMedication: UserMedication): MedicationRowState {
    val resolvedMedication = userMedication.medication
    // The first matching rule wins: a known non-active status, then a FHIR medication with no
    // schedule, then the schedule description, then as-needed, then instructions. For example, an
    // active FHIR medication without a schedule shows unscheduled even if it has instructions.
    val scheduleDescription: StringResource? = if (userMedication.status.knownOrNull != null && userMedication.status.knownOrNull != UserMedicationStatus.active) {
      strings.list.userMedicationStatus(userMedication.status.knownOrNull!!)
    } else if (userMedication.source.matches(UserMedicationSource.fhir) && userMedication.schedule == null) {
      strings.list.unscheduled
    } else if (userMedication.schedule != null) {
      userMedication.schedule?.description?.let { strings.nonLocalized(it) }
    } else if (userMedication.frequency.matches(MedicationFrequency.asNeeded)) {
      strings.list.asNeeded
    } else if (userMedication.instructions != null) {
      userMedication.instructions?.let { strings.nonLocalized(it) }
    } else {
      null
    }

    // The pill image and color come from the dose form together with the user's chosen color and
    // shape.
    val (image, color) = theme.pillImage(
      resolvedMedication?.hsDoseForm,
      userMedication.pillColor,
      userMedication.pillShape)

    return MedicationRowState(
      userMedication.uuid,
      image,
      color,
      resolvedMedication?.displayName?.let { strings.nonLocalized(it) } ?: strings.unspecified,
      scheduleDescription
    )
  }
}
