/*
 * Shared behaviour for a medications screen. Implementers supply the coroutine scope, data and
 * navigation state, API client and resources. The default methods move through screens by pushing
 * and popping states on uiState: addNew opens a search screen and goBack pops the top one.
 */
package health.pattern.mobile.core.medication.controller

import health.pattern.mobile.core.medication.api.MedicationApiClient
import health.pattern.mobile.core.medication.resource.MedicationFormatters
import health.pattern.mobile.core.medication.resource.MedicationStrings
import health.pattern.mobile.core.medication.resource.MedicationTheme
import health.pattern.mobile.core.medication.screen.MedicationSearchScreenState
import health.pattern.mobile.core.medication.screen.MedicationsScreenDialog
import health.pattern.mobile.core.medication.screen.MedicationsScreenState
import health.pattern.mobile.core.ui.NavigableState
import health.pattern.mobile.core.ui.NavigationItemState
import kotlinx.coroutines.CoroutineScope

public interface MedicationsController {
    public val scope: CoroutineScope
    public val dataState: MedicationsDataState
    public val uiState: NavigableState<MedicationsScreenState>
    public val apiClient: MedicationApiClient
    public val strings: MedicationStrings
    public val theme: MedicationTheme
    public val formatters: MedicationFormatters
    public val groupMemberHref: String

    public fun modifyDialog(dialog: MedicationsScreenDialog?)

    /**
     * Pushes a search screen with an empty query, no results and the start-typing prompt as its
     * message.
     */
    public fun addNew() {
        uiState.push(
            NavigationItemState(
                title = strings.search.title,
                contentState = MedicationSearchScreenState("", emptyList(), strings.search.startTyping)
            )
        )
    }

    /**
     * Returns the result of pop unchanged.
     */
    public fun goBack(): Boolean = uiState.pop()
}
