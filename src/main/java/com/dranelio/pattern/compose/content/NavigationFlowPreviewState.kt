package com.dranelio.pattern.compose.content

/**
 * Two placeholder states for previews, private so only this file uses them.
 */
private sealed class NavigationFlowPreviewState(
    override val contentTransition: NavigationFlowState.Transition
) : NavigationFlowState {

    class First(
        contentTransition: NavigationFlowState.Transition
    ) : NavigationFlowPreviewState(contentTransition)

    class Second(
        contentTransition: NavigationFlowState.Transition
    ) : NavigationFlowPreviewState(contentTransition)
}
