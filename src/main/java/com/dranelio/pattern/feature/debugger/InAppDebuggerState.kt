/*
 * Sealed set of navigation states for the in-app debugger, one subclass per screen: list, info,
 * log, push, kill, feature flags and theme. Each state only carries the content transition that
 * the NavigationFlowState contract asks for, and the whole hierarchy implements Serializable.
 */
package com.dranelio.pattern.feature.debugger

import com.dranelio.pattern.compose.content.NavigationFlowState

import java.io.Serializable

/**
 * Subclasses add no fields of their own and pass their transition straight to this constructor, so
 * a new screen needs only another subclass here.
 */
sealed class InAppDebuggerState(
    override val contentTransition: NavigationFlowState.Transition
) : NavigationFlowState, Serializable {
    class List(
        contentTransition: NavigationFlowState.Transition
    ) : InAppDebuggerState(contentTransition)

    class Info(
        contentTransition: NavigationFlowState.Transition
    ) : InAppDebuggerState(contentTransition)

    class Log(
        contentTransition: NavigationFlowState.Transition
    ) : InAppDebuggerState(contentTransition)

    class Push(
        contentTransition: NavigationFlowState.Transition
    ) : InAppDebuggerState(contentTransition)

    class Kill(
        contentTransition: NavigationFlowState.Transition
    ) : InAppDebuggerState(contentTransition)

    class FeatureFlags(
        contentTransition: NavigationFlowState.Transition
    ) : InAppDebuggerState(contentTransition)

    class Theme(
        contentTransition: NavigationFlowState.Transition
    ) : InAppDebuggerState(contentTransition)
}
