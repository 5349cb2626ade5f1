/*
 * Bundles what a medications flow needs to run: the member href, an API client, a shared mutable
 * data draft, a navigation stack of screen states, and formatters, theme and a coroutine scope.
 * Implementers supply these values and modifyDialog. The default methods drive navigation only by
 * pushing onto or popping uiState, so a screen added by addNew is undone by goBack.
 */
package health.pattern.mobile.core.feature.medication.controller

import health.pattern.mobile.core.feature.medication.api.MedicationApiClient
import health.pattern.mobile.core.feature.medication.resource.MedicationFormatters
import health.pattern.mobile.core.feature.medication.resource.MedicationTheme
import health.pattern.mobile.core.feature.medication.screen.MedicationSearchScreenState
import health.pattern.mobile.core.feature.medication.screen.MedicationsScreenDialog
import health.pattern.mobile.core.feature.medication.screen.MedicationsScreenState
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.ui.NavigableState
import health.pattern.mobile.core.ui.NavigationItemState
import kotlinx.coroutines.CoroutineScope

interface MedicationsController {
    val groupMemberHref: String
    val apiClient: MedicationApiClient
    /**
     * MedicationsDataState has var fields, so whatever edits it here is seen by every screen of
     * the flow that reads this same instance.
     */
    val dataState: MedicationsDataState
    val uiState: NavigableState<MedicationsScreenState>
    val formatters: MedicationFormatters
    val theme: MedicationTheme
    val scope: CoroutineScope

    fun modifyDialog(dialog: MedicationsScreenDialog)

    /**
     * Pushes a search screen that starts blank, with an empty query and no results, and shows the
     * start-typing prompt in place of a list.
     */
    fun addNew() {
        uiState.push(
            NavigationItemState(
                title = Strings.Medication.Search.title,
                contentState =
                    MedicationSearchScreenState(
                        query = "",
                        medications = emptyList(),
                        noMedicationsMessage = Strings.Medication.Search.startTyping,
                    ),
            ),
        )
    }

    /**
     * Hands back pop's Boolean unchanged, so the caller gets exactly what the navigation stack
     * reports.
     */
    fun goBack(): Boolean = uiState.pop()
}
