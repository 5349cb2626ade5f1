package com.dranelio.pattern.compose.content

/**
 * Two placeholder states for previews, internal so only NavigationFlow's preview uses them.
 */
internal sealed class NavigationFlowPreviewState(
    override val contentTransition: NavigationFlowState.Transition
) : NavigationFlowState {

    class First(
        contentTransition: NavigationFlowState.Transition
    ) : NavigationFlowPreviewState(contentTransition)

    class Second(
        contentTransition: NavigationFlowState.Transition
    ) : NavigationFlowPreviewState(contentTransition)
}
