/*
 * Builds the header's widget details through the controller, choosing only the final boolean
 * argument passed to createWidgetDetails.
 */
package health.pattern.mobile.core.feature.home.ui

import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.ui.PersonaStatusVariation

import kotlinx.coroutines.CoroutineScope

internal class WidgetDetailsProvider(
    private val detailsState: HomeScreenHeaderControllerImpl.DetailsState,
    private val headerInput: HomeScreenHeaderControllerImpl.HeaderInput,
    private val controller: HomeScreenHeaderControllerImpl<*, *, *>,
) : suspend (CoroutineScope) -> HomeScreenWidgetState.Details? {
    override suspend fun invoke(scope: CoroutineScope): HomeScreenWidgetState.Details? {
        val requestToCreate = detailsState.isForEditRequest
        return when {
            requestToCreate -> controller.createWidgetDetails(headerInput, detailsState, false)
            // Edit-request states, and completed states whose tasks (null counts as empty) include
            // none counted for adherence, pass false; every other case passes true.
            detailsState.variation == PersonaStatusVariation.Completed && (headerInput.tasks ?: emptyList<Task>()).none { it.isCountedForAdherence } ->
                controller.createWidgetDetails(headerInput, detailsState, false)
            else -> controller.createWidgetDetails(headerInput, detailsState, true)
        }
    }
}
